package com.galleza.windmoon;

/**
 * Sina Weibo app settings of the share and auth handlers: app key, redirect url and auth scope.
 */
public class SinaConfig {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public SinaConfig(String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
