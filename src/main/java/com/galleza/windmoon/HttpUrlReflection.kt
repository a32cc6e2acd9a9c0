/*
 * Overwrites the private host and scheme fields of an existing OkHttp HttpUrl in place, using
 * reflection. Each setter catches any failure and calls errorLine on a fixed message instead of
 * throwing.
 */
package com.galleza.windmoon

import java.lang.reflect.Field

import okhttp3.HttpUrl

/**
 * Both Field lookups run once, when this file's top-level properties are initialized, so a missing
 * field throws there and not inside the setters' try blocks.
 */
private val hostField: Field = HttpUrl::class.java.getDeclaredField("host").apply {
    isAccessible = true
}
private val schemeField: Field = HttpUrl::class.java.getDeclaredField("scheme").apply {
    isAccessible = true
}

fun setHost(httpUrl: HttpUrl, host: String) {
    try {
        hostField[httpUrl] = host
    } catch (e: Exception) {
        "please check okhttp3.HttpUrl proguard".errorLine()
    }
}

fun setScheme(httpUrl: HttpUrl, scheme: String) {
    try {
        schemeField[httpUrl] = scheme
    } catch (e: Exception) {
        "please check okhttp3.HttpUrl proguard".errorLine()
    }
}
