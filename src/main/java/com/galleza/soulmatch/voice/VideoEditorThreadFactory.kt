/*
 * Creates a new, already started HandlerThread named VideoEditor-Thread on each invoke.
 */
package com.galleza.soulmatch.voice

import android.os.HandlerThread

import com.galleza.windmoon.MethodTracer

object VideoEditorThreadFactory : () -> HandlerThread {
    override fun invoke(): HandlerThread {
        MethodTracer.enter(8023)
        val thread = createThread()
        MethodTracer.exit(8023)
        return thread
    }

    private fun createThread(): HandlerThread {
        MethodTracer.enter(8024)
        val thread = HandlerThread("VideoEditor-Thread").apply {
            // Starting the thread here gives it a running looper. The thread keeps running until
            // it is quit, so the caller is responsible for shutting it down.
            start()
        }
        MethodTracer.exit(8024)
        return thread
    }
}
