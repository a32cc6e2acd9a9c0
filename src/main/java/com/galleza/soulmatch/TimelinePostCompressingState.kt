/*
 * When run, sets the shared upload progress dialog's state label to a fixed text and does nothing
 * else.
 */
package com.galleza.soulmatch

import com.galleza.soulmatch.voice.widget.UploadProgressDialog
import com.galleza.windmoon.MethodRecorder

internal class TimelinePostCompressingState(private val loading: UploadProgressDialog) {

    fun run() {
        MethodRecorder.i(18463)
        loading.setState("压缩中")
        MethodRecorder.o(18463)
    }
}
