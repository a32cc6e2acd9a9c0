/*
 * Holds a process-wide on/off flag, set through setEnabled and starting off, plus a read-only
 * count.
 */
package com.galleza.windmoon

object NetSafe {
    private var enabled: Boolean = false
    private var count: Int = 0

    fun setEnabled(on: Boolean) {
        enabled = on
    }

    fun isEnabled(): Boolean = enabled
    fun getCount(): Int = count
}
