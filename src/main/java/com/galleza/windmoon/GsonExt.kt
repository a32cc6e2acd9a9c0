/*
 * Shares one lazily built Gson for JSON conversion; a null receiver serializes as "{}".
 */
package com.galleza.windmoon

import com.google.gson.Gson

val G: Gson by lazy { Gson() }

fun <T> T.toJson(): String {
    return G.toJson(this ?: Any())
}

@JvmName("toJsonOf")
fun toJson(any: Any?): String = any.toJson()

fun <T> fromJson(json: String?, clazz: Class<T>): T? = G.fromJson(json, clazz)
