package com.galleza.windmoon

import com.google.gson.Gson

/** The app's shared Gson ([JsonUtils.getGson]). */
val gson: Gson
    get() = JsonUtils.getGson()
