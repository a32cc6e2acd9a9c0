/*
 * Contract for a component that accepts scale dimensions and supports reset, close and stop.
 */
package com.galleza.windmoon

interface ScaleController {
    fun setScale(resWidth: Int, resHeight: Double)

    fun reset()

    fun close()

    fun stop()
}
