package com.galleza.windmoon;

/**
 * Turns a URL key such as USER_INFO into the address that assets/host_config.json gives for it,
 * with the host placeholder replaced by the current host.
 */
public class UrlInterceptor {
    private static final UrlInterceptor INSTANCE = new UrlInterceptor();

    public static UrlInterceptor getInstance() {
        return INSTANCE;
    }

    public String intercept(String urlKey) {
        return HostManager.getInstance().resolveHost(urlKey);
    }
}
