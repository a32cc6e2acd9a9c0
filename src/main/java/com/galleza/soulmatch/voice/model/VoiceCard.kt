/*
 * Holds one voice card: an id, a background number, accompaniment and voice strings, a duration, a
 * recording status and a position. The status defaults to RecordViewModel.Status.START.
 * Accompaniment, voice and status change through setters that wrap the assignment in MethodTracer
 * calls, while id and position are plain vars.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

class VoiceCard internal constructor(
    var id: Int = 0,
    val background: Int = 0,
    accompany: String = "",
    voice: String = "",
    val duration: Float = 0f,
    status: RecordViewModel.Status = RecordViewModel.Status.START,
    var position: Int = 0
) : ProguardKeep {
    /**
     * Stores the value between MethodTracer link and release calls that share one id, as the other
     * two setters do.
     */
    var accompany = accompany
        set(value) {
            MethodTracer.linkHelper(7951)
            field = value
            MethodTracer.releaseHelper(7951)
        }

    var voice = voice
        set(value) {
            MethodTracer.linkHelper(7952)
            field = value
            MethodTracer.releaseHelper(7952)
        }

    var status = status
        set(value) {
            MethodTracer.linkHelper(7954)
            field = value
            MethodTracer.releaseHelper(7954)
        }

    init {
        MethodTracer.linkHelper(7957)
        MethodTracer.releaseHelper(7957)
    }
}
