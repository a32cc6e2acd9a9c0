package com.galleza.windmoon

import androidx.lifecycle.LiveData

/** Request and logging helpers of LinkAlertManager. */
object LinkExt {
    fun logMessage(message: String): String = formatLogMessage(message)

    /** Waits for the request's one result and hands its data to [onSuccess] when it succeeded. */
    fun <T> request(result: LiveData<ResponseWrapper<T>>, onSuccess: (T?) -> Unit) {
        AppUtils.observeNonNullOnce(result) {
            if (it.isSuccess) onSuccess(it.data)
        }
    }

    /** Runs [action] once [foreground] reports the app in front (1), at once if it already is. */
    fun runOnForeground(foreground: LiveData<Int>, action: () -> Unit) {
        AppUtils.observeWhile(foreground) {
            if (it == 1) action()
            it == 1
        }
    }
}
