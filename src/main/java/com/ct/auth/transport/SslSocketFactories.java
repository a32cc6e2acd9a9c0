/*
 * Turns a KeyStore of trusted certificates into an SSLSocketFactory whose trust decisions come
 * only from that store. createSslSocketFactory gets an X509TrustManager from createTrustManager
 * and installs it as the sole trust manager of a new SSLContext. All checked failures propagate to
 * the caller.
 */
package com.ct.auth.transport;

import com.galleza.windmoon.MethodTracer;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Arrays;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslSocketFactories {


    /**
     * Returns the default-algorithm trust manager for the given key store.
     */
    public static X509TrustManager createTrustManager(KeyStore trustStore)
            throws NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        MethodTracer.enter(49992);
        final char[] password = "password".toCharArray();
        // KeyManagerFactory 只做初始化，结果未被使用
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(trustStore, password);

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        // The default factory is expected to yield exactly one X509TrustManager, and any other
        // result throws IllegalStateException naming the managers returned.
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            IllegalStateException error = new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
            // The trace exit is recorded before the throw so that every enter is paired with an
            // exit.
            MethodTracer.exit(49992);
            throw error;
        }
        X509TrustManager trustManager = (X509TrustManager) trustManagers[0];
        MethodTracer.exit(49992);
        return trustManager;
    }

    /**
     * Returns a socket factory for an SSLContext which trusts the
     * certificates of the given key store.
     */
    public static SSLSocketFactory createSslSocketFactory(KeyStore trustStore)
            throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException, UnrecoverableKeyException {
        MethodTracer.enter(49991);
        SSLContext context = SSLContext.getInstance("SSL");
        // With null key managers no client certificate is offered, and a null SecureRandom selects
        // the default randomness source.
        context.init(null, new TrustManager[]{createTrustManager(trustStore)}, null);
        SSLSocketFactory socketFactory = context.getSocketFactory();
        MethodTracer.exit(49991);
        return socketFactory;
    }
}
