package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class TrackBeautyTabShow
{
    private final HostUpdater hostConfig;
    
    public TrackBeautyTabShow(final HostUpdater hostConfig) {
        this.hostConfig = hostConfig;
    }
    
    /**
     * Scheduled variant: logs before each update, while refresh() updates without logging.
     */
    private void refreshHost() {
        MethodTrace.enter(94384);
        AppLog.info("update host schedule refresh");
        this.hostConfig.update();
        MethodTrace.exit(94384);
    }
    
    public void onDestroy() {
    }
    
    public void refresh() {
        MethodTrace.enter(94383);
        this.hostConfig.update();
        MethodTrace.exit(94383);
    }
    
    public void startScheduledRefresh() {
        MethodTrace.enter(94382);
        // Zero initial delay, so the first update runs at once, then every 10 minutes on the
        // computation scheduler.
        RxExecutors.Computation.schedulePeriodically((Action0)new Action0() {
            @Override
            public void call() {
                TrackBeautyTabShow.this.refreshHost();
            }
        }, 0, 10, TimeUnit.MINUTES);
        MethodTrace.exit(94382);
    }
}
