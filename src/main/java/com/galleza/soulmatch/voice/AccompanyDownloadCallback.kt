/*
 * Receives the finished accompaniment download as an RxJava Action1 and saves the path it gets
 * onto the Script.
 */
package com.galleza.soulmatch.voice

import com.galleza.soulmatch.voice.model.Script
import com.galleza.windmoon.Logger
import com.galleza.windmoon.MethodTracer

import rx.functions.Action1

class AccompanyDownloadCallback(
        private val script: Script
) : Action1<String?> {
    override fun call(msg: String?) {
        MethodTracer.enter(7741)
        onLoadAccompanyComplete(msg)
        MethodTracer.exit(7741)
    }

    private fun onLoadAccompanyComplete(path: String?) {
        MethodTracer.enter(7743)
        Logger.log("VoiceCardCreateActivity.downloadAccompany():${path}")
        // A null path is stored as is, which replaces any earlier value of script.local.
        script.local = path
        MethodTracer.exit(7743)
    }
}
