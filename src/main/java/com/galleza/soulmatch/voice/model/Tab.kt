/*
 * Holds a script tab's id, its name and its list of scripts. The list is replaced as a whole
 * through the dramas setter.
 */
package com.galleza.soulmatch.voice.model

import com.galleza.soulmatch.voice.http.ScriptModel
import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep
import kotlin.jvm.Transient

class Tab internal constructor(
        val id: Int = 0,
        val name: String = "",
        dramas: List<ScriptModel.SimpleScript> = emptyList()
) : ProguardKeep {

    var dramas = dramas
        set(value) {
            MethodTracer.linkHelper(7948)
            field = value
            MethodTracer.releaseHelper(7948)
        }

    init {
        MethodTracer.linkHelper(7949)
        MethodTracer.releaseHelper(7949)
    }

    /**
     * Transient, so the callback is left out of serialization; it starts as null.
     */
    @Transient
    var action : ((simple : ScriptModel.SimpleScript) -> Unit)? = null
}
