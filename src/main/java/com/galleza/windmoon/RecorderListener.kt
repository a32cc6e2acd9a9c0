/*
 * Declares callbacks for a recording's start and for its audio level updates, each keyed by file
 * path, plus a shared implementation that only writes each call to the log.
 */
package com.galleza.windmoon

interface RecorderListener {
    fun onRecordStart(path: String)

    fun onRecordStartWithLevel(path: String, audioLevel: Float)

    fun onRecordLevel(path: String, audioLevel: Float)

    /**
     * Implementation that only logs each call.
     */
    object LoggingRecordListener : RecorderListener {
        // As an object, one instance serves every caller; its init only records a trace.
        init {
            MethodTrace.enter(7906)
            MethodTrace.exit(7906)
        }

        override fun onRecordStart(path: String) {
            MethodTrace.enter(7902)
            Logger.handleMessage("IRecorderListener.onRecordStart():" + path)
            MethodTrace.exit(7902)
        }

        override fun onRecordStartWithLevel(path: String, audioLevel: Float) {
            MethodTrace.enter(7904)
            Logger.handleMessage("IRecorderListener.onRecordStart():$path, $audioLevel")
            MethodTrace.exit(7904)
        }

        override fun onRecordLevel(path: String, audioLevel: Float) {
            MethodTrace.enter(7905)
            // All three methods log under the onRecordStart() label, so these lines differ from
            // plain start events only by the appended level.
            Logger.handleMessage("IRecorderListener.onRecordStart():$path, $audioLevel")
            MethodTrace.exit(7905)
        }
    }
}
