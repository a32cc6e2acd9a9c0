package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import com.google.gson.Gson

/** App-wide helpers; most forward to the functions in CommonExtensions. */
object AppUtils {
    val gson: Gson
        @JvmName("gson") get() = JsonUtils.getGson()

    @JvmStatic
    fun getGson(): Gson = JsonUtils.getGson()

    /** Prefixes the message with the current thread's name. */
    @JvmStatic
    fun formatLogMessage(msg: String): String = com.galleza.windmoon.formatLogMessage(msg)

    @JvmStatic
    fun formatLog(msg: String): String = com.galleza.windmoon.formatLogMessage(msg)

    @JvmStatic
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)

    /** Height of the status bar in pixels, 0 when the system does not tell. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    /** The text cut to at most [max] characters, with "…" when it was longer. */
    @JvmStatic
    fun ellipsizeWith(text: String?, max: Int): String {
        val s = text.orEmpty()
        return if (s.length > max) s.substring(0, max) + "\u2026" else s
    }

    /** Name of the object's class, for log lines. */
    @JvmStatic
    fun classTag(obj: Any?): String = obj?.javaClass?.simpleName ?: "null"

    @JvmStatic
    fun tagOf(obj: Any?): String = classTag(obj)

    /** Runs the block once with the first non-null value. */
    @JvmStatic
    fun <T> observeNonNullOnce(data: LiveData<T>?, block: (T) -> Unit) {
        data.observeNonNullOnce(block)
    }

    /** Keeps observing until the block returns true for a non-null value. */
    @JvmStatic
    fun <T> observeWhile(data: LiveData<T>?, block: (T) -> Boolean) {
        data.observeWhile(block)
    }

    @JvmStatic
    fun <T> observeUntil(data: LiveData<T>?, block: (T) -> Boolean) {
        data.observeWhile(block)
    }

    @JvmStatic
    fun unzipFile(zipPath: String, destPath: String): Boolean = com.galleza.windmoon.unzipFile(zipPath, destPath)

    @JvmStatic
    fun hideKeyboard(context: Context, views: List<View>) {
        com.galleza.windmoon.hideKeyboard(context, views)
    }

    /** The resumed activity, if any. */
    @JvmStatic
    fun currentActivity(): Activity? = ShareActionProvider.getCurrentActivity()
}
