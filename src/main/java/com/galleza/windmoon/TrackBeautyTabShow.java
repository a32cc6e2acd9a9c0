/*
 * Runs a periodic host update. startScheduledRefresh schedules refreshHost on RxExecutors'
 * computation scheduler with no initial delay and a 10-minute period, and keeps the Subscription.
 * refresh starts that schedule when none is active and otherwise updates immediately. onDestroy
 * cancels the schedule and clears the field, so a later refresh starts it again.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.base.utils.rx.RxExecutors;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

public class TrackBeautyTabShow
{
    private final HostUpdater hostConfig;
    private Subscription scheduledRefresh;
    
    public TrackBeautyTabShow(final HostUpdater hostConfig) {
        this.hostConfig = hostConfig;
    }
    
    private void refreshHost() {
        MethodTrace.enter(94384);
        AppLog.info("update host schedule refresh");
        this.hostConfig.update();
        MethodTrace.exit(94384);
    }
    
    public void onDestroy() {
        // After the first call the field is null, so repeated calls do nothing.
        if (this.scheduledRefresh != null) {
            this.scheduledRefresh.unsubscribe();
            this.scheduledRefresh = null;
        }
    }
    
    public void refresh() {
        MethodTrace.enter(94383);
        if (this.scheduledRefresh == null) {
            // Stopped by onDestroy at logout: the next login starts the scheduled refresh again,
            // which updates at once.
            this.startScheduledRefresh();
        } else {
            // With a schedule running, this updates directly without resetting the 10-minute
            // timer.
            this.hostConfig.update();
        }
        MethodTrace.exit(94383);
    }
    
    public void startScheduledRefresh() {
        MethodTrace.enter(94382);
        // Cancelling the previous subscription first keeps only one schedule running when this is
        // called again.
        if (this.scheduledRefresh != null) {
            this.scheduledRefresh.unsubscribe();
        }
        this.scheduledRefresh = RxExecutors.Computation.schedulePeriodically((Action0)new Action0() {
            @Override
            public void call() {
                TrackBeautyTabShow.this.refreshHost();
            }
        }, 0, 10, TimeUnit.MINUTES);
        MethodTrace.exit(94382);
    }
}
