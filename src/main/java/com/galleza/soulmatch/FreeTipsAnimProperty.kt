/*
 * Gives outside code read and write access to the activity's freeTipsAnim animator, wrapping each
 * access in a MethodTracer enter and exit pair.
 */
package com.galleza.soulmatch

import android.animation.Animator
import com.galleza.windmoon.MethodTracer

class FreeTipsAnimProperty internal constructor(private val activity: IMMessageListActivity) {

    internal fun getFreeTipsAnim(): Animator? {
        MethodTracer.enter(4805)
        val animator = activity.freeTipsAnim
        MethodTracer.exit(4805)
        return animator
    }

    internal fun setFreeTipsAnim(animator: Animator?) {
        MethodTracer.enter(4806)
        activity.freeTipsAnim = animator
        MethodTracer.exit(4806)
    }


}
