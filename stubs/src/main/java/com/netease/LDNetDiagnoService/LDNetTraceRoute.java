// Stand-in for com.netease.LDNetDiagnoService.LDNetTraceRoute of NetEase's LDNetDiagno library
// (not served here): no traceroute runs; each trace finishes at once without hops.
package com.netease.LDNetDiagnoService;

public class LDNetTraceRoute {
    private static LDNetTraceRoute instance;

    public boolean isCTrace;
    private LDNetTraceRouteListener listener;

    public static synchronized LDNetTraceRoute getInstance() {
        if (instance == null) instance = new LDNetTraceRoute();
        return instance;
    }

    public void initListenter(LDNetTraceRouteListener listener) {
        this.listener = listener;
    }

    public void startTraceRoute(String host) {
        if (listener != null) listener.OnNetTraceFinished();
    }

    public interface LDNetTraceRouteListener {
        void OnNetTraceUpdated(String log);

        void OnNetTraceFinished();
    }
}
