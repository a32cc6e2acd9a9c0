package com.galleza.windmoon

import com.google.gson.Gson

/** The app's shared Gson and its JSON conversions, under the name the entity converters use ([JsonUtils]). */
object JsonHelper {
    @get:JvmName("gson")
    @JvmStatic
    val gson: Gson
        get() = JsonUtils.getGson()

    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()

    @JvmStatic
    fun toJson(any: Any?): String = JsonUtils.toJson(any)

    @JvmStatic
    fun <E> fromJson(json: String?, cls: Class<E>): E = JsonUtils.fromJson(json, cls)
}
