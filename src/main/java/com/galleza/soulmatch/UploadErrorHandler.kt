/*
 * Handles the error callback of an upload by logging one fixed debug message. The Throwable passed
 * in is not included in the log. Because this is an object, every caller shares one instance.
 */
package com.galleza.soulmatch

import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTrace
import rx.functions.Action1

/**
 * Error callback of the avatar upload; only logs the failure.
 */
internal object UploadErrorHandler : Action1<Throwable> {
    init {
        MethodTrace.enter(22946)
        MethodTrace.exit(22946)
    }

    override fun call(t: Throwable) {
        MethodTrace.enter(22943)
        logUploadError(t = t)
        MethodTrace.exit(22943)
    }

    fun logUploadError(t: Throwable) {
        MethodTrace.enter(22945)
        Logger.debug("uploadAsync, error")
        MethodTrace.exit(22945)
    }
}
