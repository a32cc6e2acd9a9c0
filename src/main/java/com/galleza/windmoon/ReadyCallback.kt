/*
 * Readiness callback; its nested listener defaults to not cancelled and an empty onDone.
 */
package com.galleza.windmoon

interface ReadyCallback {
    fun onReady()

    interface ResultListener2 {
        fun isCancelled(): Boolean {
            return false
        }

        fun onDone() {
        }
    }
}
