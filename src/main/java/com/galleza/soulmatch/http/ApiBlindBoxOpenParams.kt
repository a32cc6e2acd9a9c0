/*
 * Carries a user id and the ids of the mystery boxes to open; it has no SerializedName
 * annotations.
 */
package com.galleza.soulmatch.http

import com.galleza.windmoon.MethodTracer
import com.quavatro.ingkee.base.utils.ProguardKeep

data class ApiBlindBoxOpenParams(
    val uid: Int,
    val mystery_box_ids: List<Int>,
) : ProguardKeep {
    init {
        MethodTracer.enter(16471)
        MethodTracer.exit(16471)
    }
}
