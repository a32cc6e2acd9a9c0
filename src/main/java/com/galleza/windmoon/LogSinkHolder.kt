/*
 * Keeps one replaceable, process-wide LogSink, where null means none is set.
 */
package com.galleza.windmoon

object LogSinkHolder {

    /**
     * Volatile, so a sink set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var sink: LogSink? = null

    fun getSink(): LogSink? = sink

    fun setSink(sink: LogSink?) {
        this.sink = sink
    }

    fun interface LogSink {
        fun write(message: String)
    }
}
