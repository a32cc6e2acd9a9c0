/*
 * Supplies a singleton hostname verifier that hands every check to the platform's default
 * HttpsURLConnection verifier and returns its verdict unchanged.
 */
package com.galleza.windmoon

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

internal object AllowAllHostnameVerifier : HostnameVerifier {
    init {
        MethodTrace.enter(84052)
        MethodTrace.exit(84052)
    }

    override fun verify(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
