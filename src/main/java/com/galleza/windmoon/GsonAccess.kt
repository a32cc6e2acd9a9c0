package com.galleza.windmoon

import com.google.gson.Gson

/** The app's shared Gson, as a call ([JsonUtils.getGson]). */
fun getGson(): Gson = JsonUtils.getGson()
