package com.galleza.windmoon

import com.google.gson.Gson

/** Hands out the app's shared Gson ([JsonUtils.getGson]). */
object GsonHolder {
    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()

    @JvmStatic
    fun gson(): Gson = JsonUtils.getGson()
}
