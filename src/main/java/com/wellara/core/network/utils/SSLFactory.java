/*
 * Prepares shared TLS objects once, in a static initializer: an X509 trust manager backed by the
 * platform's default trust store, an SSLContext initialized with it, and a host name verifier. All
 * three are public static fields, so every caller shares the same instances.
 */
package com.wellara.core.network.utils;

import com.galleza.windmoon.MethodTrace;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SSLFactory {
    public static X509TrustManager xtm;
    public static SSLContext sslContext;
    public static HostnameVerifier DO_NOT_VERIFY;

    static {
        MethodTrace.enter(42822);
        // Uses the platform's default trust store to check certificates.
        xtm = defaultTrustManager();
        try {
            // If getInstance throws, sslContext stays null; if init throws, it holds an
            // uninitialized context. In either case the exception is only printed.
            sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{xtm}, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        // Checks host names with the platform's default verifier.
        DO_NOT_VERIFY = new HostnameVerifier() {

            @Override
            public boolean verify(String hostname, SSLSession session) {
                // Looks up the default verifier on each call, so a later change to that default
                // takes effect here too.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
        MethodTrace.exit(42822);
    }

    /**
     * Returns the first X509TrustManager the default factory offers, where the null KeyStore
     * selects the platform default. Any failure or a missing match throws IllegalStateException,
     * which inside the static initializer surfaces as ExceptionInInitializerError.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("No default X509TrustManager available");
    }
}
