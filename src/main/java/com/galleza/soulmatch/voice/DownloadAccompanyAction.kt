/*
 * An Rx action run on each emitted value: it casts the value to String, logs it, then deletes the
 * file at path.
 */
package com.galleza.soulmatch.voice

import com.galleza.windmoon.FileUtils
import com.galleza.windmoon.AppLog
import rx.functions.Action1

class DownloadAccompanyAction<T>(private val path: String) : Action1<T> {
    @Suppress("UNCHECKED_CAST")
    override fun call(t: T)  = onDownloaded(t as String)

    private fun onDownloaded(t: String) {
        AppLog.debug("VoiceCardCreateActivity.downloadAccompany.doOnNext():$t")
        FileUtils.deleteFile(path)
    }
}
