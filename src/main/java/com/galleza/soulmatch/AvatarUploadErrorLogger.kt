package com.galleza.soulmatch

import com.galleza.windmoon.AppLog
import rx.functions.Action1

/** Logs a failed token fetch before a portrait update ([AvatarUploadCallback]); no update is sent then. */
object AvatarUploadErrorLogger : Action1<Throwable> {
    override fun call(e: Throwable) {
        AppLog.errorLine("avatar upload token error: $e")
    }
}
