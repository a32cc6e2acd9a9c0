package com.galleza.windmoon

import com.google.gson.Gson

/** Hands out the app's shared Gson ([JsonUtils.getGson]). */
object GsonProvider {
    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()
}
