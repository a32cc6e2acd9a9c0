/*
 * Applies shared TLS settings from TrustAllSsl and fixed timeouts to a caller's
 * OkHttpClient.Builder, then builds the client.
 */
@file:JvmName("OkHttpClientFactory")

package com.galleza.windmoon

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

fun buildClient(
    builder: OkHttpClient.Builder,
    configurator: (OkHttpClient.Builder.() -> OkHttpClient)?
): OkHttpClient {

    builder.sslSocketFactory(
        TrustAllSsl.sslContext.socketFactory,
        TrustAllSsl.trustManager
    )

    builder.hostnameVerifier(TrustAllSsl.hostnameVerifier)

    // Connect timeout is 10 s; read and write timeouts are 20 s each.
    builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
    builder.readTimeout(20000, TimeUnit.MILLISECONDS)
    builder.writeTimeout(20000, TimeUnit.MILLISECONDS)

    // A non-null configurator builds the client itself and can still change these settings;
    // otherwise plain build() is used.
    val client = configurator?.invoke(builder) ?: builder.build()

    return client
}
