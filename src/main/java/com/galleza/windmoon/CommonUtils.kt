package com.galleza.windmoon

import com.google.gson.Gson

/** Common helpers; they forward to [JsonUtils], [CoreUtils] and [AppUtils]. */
object CommonUtils {
    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()

    @JvmStatic
    fun gson(): Gson = JsonUtils.getGson()

    @JvmStatic
    fun serialize(obj: Any?): String = JsonUtils.toJson(obj)

    /** Prefixes the message with the current thread's name ([AppUtils.formatLogMessage]). */
    @JvmStatic
    fun formatLogMessage(msg: String): String = AppUtils.formatLogMessage(msg)

    @JvmStatic
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

    @JvmStatic
    fun currentTimeMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun isEmpty(bytes: ByteArray?): Boolean = CoreUtils.isEmpty(bytes)

    @JvmStatic
    fun encodeUtf8(text: String): ByteArray = CoreUtils.encodeUtf8(text)
}
