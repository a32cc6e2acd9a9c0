// Stand-in for OkGo's HttpsUtils (OkGo is not served here) under the name the first commit's copy of its
// request base (BaseRequest) uses: plain, a request's HTTPS settings hold just the socket factory it
// names; nothing here makes one.
package com.galleza.windmoon;

import javax.net.ssl.SSLSocketFactory;

public final class SslHelper {
    private SslHelper() {
    }

    public static final class ConfigHolder {
        public SSLSocketFactory factory;
    }
}
