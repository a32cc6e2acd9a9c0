/*
 * Builds the TLS pieces a client needs, once, when the object is first used. These are a hostname
 * verifier and an X509 trust manager that both pass every check to the platform defaults, plus an
 * SSLContext initialized with that trust manager. The trust manager comes from the default
 * TrustManagerFactory initialized with a null KeyStore, which selects the system trust store.
 */
package com.galleza.windmoon

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TrustAllSsl {

    val hostnameVerifier: HostnameVerifier
    val trustManager: X509TrustManager
    val sslContext: SSLContext

    init {
        MethodTrace.enter(84075)
        hostnameVerifier = AllowAllHostnameVerifier
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory yields no X509TrustManager, which
        // fails the object's initialization.
        val platformTrustManager = trustManagerFactory.trustManagers
                .filterIsInstance<X509TrustManager>()
                .first()
        trustManager = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
                MethodTrace.enter(84063)
                // The finally block lets the closing trace call run even when the delegate rejects
                // the chain by throwing.
                try {
                    platformTrustManager.checkClientTrusted(chain, authType)
                } finally {
                    MethodTrace.exit(84063)
                }
            }

            override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
                MethodTrace.enter(84064)
                try {
                    platformTrustManager.checkServerTrusted(chain, authType)
                } finally {
                    MethodTrace.exit(84064)
                }
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> = platformTrustManager.acceptedIssuers
        }

        sslContext = SSLContext.getInstance("SSL").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }
        MethodTrace.exit(84075)
    }
}
