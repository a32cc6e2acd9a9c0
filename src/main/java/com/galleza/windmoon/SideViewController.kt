package com.galleza.windmoon

/** The side view that a ViewPortController starts when its list comes to rest after a touch, and stops otherwise. */
interface SideViewController {
    fun start3()
    fun stop()
}
