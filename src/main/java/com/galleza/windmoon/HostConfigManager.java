package com.galleza.windmoon;

import rx.Observable;

/**
 * The host settings as HostUpdateManager sees them; they are kept by HostManager.
 */
public class HostConfigManager {
    private static final HostConfigManager INSTANCE = new HostConfigManager();

    public static HostConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return HostManager.getInstance().isConfigured();
    }

    /**
     * Loads the URL key list (assets/host_config.json) when it is not loaded yet; emits TRUE.
     */
    public Observable<Boolean> prepare() {
        return HostManager.getInstance().fetchHosts();
    }

    public void setHosts(String appHost, String grayAppHost, String h5Host, String testAppHost, String h5TestHost, String ossHost, String uploadHost, String inkeHost, String testInkeHost, String img2Host, String imageScaleHost, String uploadLogUrl, String financialHost, String testFinancialHost, String kefuHost) {
        HostManager.getInstance().configure(appHost, grayAppHost, h5Host, testAppHost, h5TestHost, ossHost, uploadHost, inkeHost, testInkeHost, img2Host, imageScaleHost, uploadLogUrl, financialHost, testFinancialHost, kefuHost);
    }
}
