/*
 * Groups SSL settings; ConfigHolder exposes a public, mutable SSLSocketFactory field that callers
 * assign and read directly.
 */
package com.galleza.windmoon;

import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings({"WeakerAccess", "unused"})
public class SslConfig {

    private static final String TAG = SslConfig.class.getSimpleName();

    public static class ConfigHolder {

        /**
         * 连接时使用的 SSL Socket Factory 对象
         */
        public SSLSocketFactory factory;
    }
}
