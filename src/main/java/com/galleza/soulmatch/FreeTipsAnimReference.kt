/*
 * Reads and writes the activity's freeTipsAnim through a get/set wrapper.
 */
package com.galleza.soulmatch

import android.animation.Animator

internal class FreeTipsAnimReference(private val activity: IMMessageListActivity) {
    fun get() = activity.freeTipsAnim
    fun set(value: Animator) { activity.freeTipsAnim = value }
}
