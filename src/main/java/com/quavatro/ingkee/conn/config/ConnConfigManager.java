/*
 * Fetches the long-connection configuration from the server and pushes it into the host and
 * timeout stores, with at most one request in flight. schedulePeriodicRefresh calls refreshConfig
 * after one second and then every thirty seconds. refreshConfig sets the requesting flag before
 * sending, and both the success callback and the error callback clear it when they finish.
 */
package com.quavatro.ingkee.conn.config;

import com.galleza.windmoon.ContractChecks;
import com.galleza.windmoon.ConnTimeouts;
import com.galleza.windmoon.HttpAnnotations;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.SessionHolder;
import com.galleza.windmoon.SaSlotHostStore;
import com.galleza.windmoon.UaHostConfig;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.linkHelper;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.mechanism.helper.CrashReportAction1;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action0;

public class ConnConfigManager {
    /**
     * Read and written by scheduled ticks and by response callbacks, which may run on different
     * threads, so it is volatile.
     */
    private static volatile boolean requesting;

    static boolean isRequesting() {
        return requesting;
    }

    public static void schedulePeriodicRefresh() {
        linkHelper.enter(622);
        RxExecutors.Computation.schedulePeriodically((Action0) () -> {
            ConnConfigManager.refreshConfig();
        }, 1, 30, TimeUnit.SECONDS);
        linkHelper.exit(622);
    }

    public static void refreshConfig() {
        linkHelper.enter(624);
        // If the previous request has not finished, this tick is skipped rather than queued.
        if (requesting) {
            linkHelper.exit(624);
            return;
        }
        requesting = true;
        ReqConnHost host = new ReqConnHost();
        host.session = SessionHolder.Defaults.SESSION;
        ResponseWrapper<ConnConfig> typedResponse = new ResponseWrapper<>(ConnConfig.class);
        RequestSender.sendListRequest(host, typedResponse, null, (byte) 0).subscribe(child -> {
            linkHelper.enter(1006);
            ContractChecks.ensureTrue(requesting);
            try {
                // The config is applied only for a non-null, successful response that carries
                // data. Otherwise the current hosts and timeouts stay as they are.
                boolean valid = (child != null && child.isSuccess() && child.getData() != null);
                if (valid) {
                    applyConfig(child);
                }
            } finally {
                // Clearing the flag in finally means it resets even if applyConfig throws. Without
                // this, every later refresh would return early.
                requesting = false;
                ContractChecks.ensureTrue(!requesting);
                linkHelper.exit(1006);
            }
        }, new CrashReportAction1("") {
            @Override
            public void call(Throwable o) {
                linkHelper.enter(613);
                reportException((Throwable) o);
                linkHelper.exit(613);
            }

            @Override
            public void reportException(Throwable e) {
                linkHelper.enter(611);
                ContractChecks.ensureTrue(ConnConfigManager.isRequesting());
                try {
                    super.reportException(e);
                } finally {
                    requesting = false;
                    ContractChecks.ensureTrue(!ConnConfigManager.isRequesting());
                    linkHelper.exit(611);
                }
            }
        });
        linkHelper.exit(624);
    }

    /**
     * Updates the UA hosts, then the per-slot SA hosts, then the timeouts, all from the same
     * ConnConfig. Each getter parses and shuffles its hosts again.
     */
    private static void applyConfig(ResponseWrapper<ConnConfig> typedResponse) {
        linkHelper.enter(626);
        ConnConfig connConfig = typedResponse.getData();
        Logger.info("长链接ip更新", connConfig);
        UaHostConfig.updateHosts(connConfig.getUaHost());
        SaSlotHostStore.updateHosts(connConfig.getSaSlotHost());
        ConnTimeouts.updateTimeouts(connConfig);
        linkHelper.exit(626);
    }

    @HttpAnnotations.ParamAnnotation(target = InkeDefaultURLBuilder.class, urlKey = "LINK_TIME_GETCONFIG")
    static class ReqConnHost extends ParamEntity {
        public int session;

        private ReqConnHost() {
        }
    }
}
