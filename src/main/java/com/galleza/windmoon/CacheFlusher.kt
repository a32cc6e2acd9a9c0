/*
 * Declares one flush operation taking a Long read id and a FlushCallback.
 */
package com.galleza.windmoon

interface CacheFlusher {
    fun flush(readId: Long, callback: FlushCallback)

    companion object {
        init {
            MethodTrace.enter(79196)
            MethodTrace.exit(79196)
        }
    }
}
