package com.galleza.windmoon;

import com.quavatro.ingkee.serviceinfo.HostUpdateManager;

/**
 * The current hosts and key URLs for the app's callers; they are kept by HostManager.
 */
public class ApiUrlHelper {
    private static final ApiUrlHelper INSTANCE = new ApiUrlHelper();

    public static ApiUrlHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The URL that assets/host_config.json gives for key, with its host filled in, or null.
     */
    public String getApiUrl(String key) {
        return HostManager.getInstance().resolveHost(key);
    }

    public String baseUrl() {
        return HostManager.getInstance().getAppHost();
    }

    public String appHost() {
        return HostManager.getInstance().getAppHost();
    }

    public String getImageScaleHost() {
        return HostManager.getInstance().getImageScaleHost();
    }

    public String uploadHost() {
        return HostManager.getInstance().getUploadHost();
    }

    public String financialHost() {
        return HostManager.getInstance().getFinancialHost();
    }

    public boolean isReady() {
        return HostManager.getInstance().isConfigured();
    }

    public boolean isHostReady() {
        return HostManager.getInstance().isConfigured();
    }

    /**
     * True when a URL lookup found no app host and the cached hosts had to be applied, so the
     * host registry and its users must take the new hosts.
     */
    /** Whether the host service is being asked for the hosts right now. */
    public boolean isServiceConnected() {
        return HostUpdateManager.isUpdating();
    }

    public boolean needChangeHost() {
        return HostManager.getInstance().isInitFallback();
    }

    /**
     * Clears the mark that needChangeHost() reports.
     */
    public void refresh() {
        HostManager.getInstance().resetInitFlag();
    }
}
