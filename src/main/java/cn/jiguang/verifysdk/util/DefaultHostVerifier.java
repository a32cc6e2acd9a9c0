/*
 * Accepts a TLS peer only when the host being checked equals the host fixed at construction and
 * the platform default hostname verifier accepts the session; HttpUtils2 installs one per HTTPS
 * connection, built from that connection's own URL host.
 */
package cn.jiguang.verifysdk.util;

import android.text.TextUtils;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class DefaultHostVerifier implements HostnameVerifier {
    public String expectedHost = null;

    public DefaultHostVerifier(String checkHost) {
        this.expectedHost = checkHost;
    }

    @Override
    public boolean verify(String host, SSLSession sslSession) {
        VerifyLog.warn("DefaultHostVerifier", "host:" +host+",checkHost:" + expectedHost);
        if (!TextUtils.isEmpty(host)) {
            // The certificate must also be valid for the host, not only the host name match
            return TextUtils.equals(expectedHost, host)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
        }
        // An empty or null host is rejected without asking the default verifier.
        return false;
    }
}
