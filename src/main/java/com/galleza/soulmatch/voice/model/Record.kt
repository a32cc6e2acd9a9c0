/*
 * Holds one recorded segment: its sequence number, its file path and its duration as a float.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

class Record internal constructor(
    val seq: Int,
    val path: String,
    val duration: Float
) : ProguardKeep {

    init {
        MethodTracer.linkHelper(8007)
        MethodTracer.releaseHelper(8007)
    }
}
