/*
 * A static initializer builds the platform default X509 trust manager, an SSLContext set up with
 * it, and the default hostname verifier, and exposes them as public static fields. Failures are
 * printed and not rethrown. If getInstance fails, sslContext stays null. If init fails, sslContext
 * exists but was never set up, and a missing trust manager stays null.
 */
package com.galleza.windmoon;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 使用系统默认的ssl校验
 */

public class TrustAllSsl {
    public static X509TrustManager trustManager;
    public static SSLContext sslContext;
    public static HostnameVerifier hostnameVerifier;

    static {
        Trace.enter(70491);

        trustManager = defaultTrustManager();

        try {
            sslContext = SSLContext.getInstance("SSL");
            // No key managers means no client certificate is offered; if no trust manager was
            // found, null lets the context fall back to the provider's default trust managers.
            sslContext.init(null, trustManager == null ? null : new TrustManager[]{trustManager}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        // Keeps the platform's default verifier, so host names are checked as usual.
        hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        Trace.exit(70491);
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store.
            factory.init((KeyStore) null);
            // Returns the first X509TrustManager the factory offers.
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        // Reached when no X509TrustManager exists or a lookup failed.
        return null;
    }
}
