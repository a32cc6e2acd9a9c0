/*
 * Chains styling calls onto one ImmersionBar made for an activity; each setter forwards its
 * argument and returns the same wrapper, so a caller builds the whole style before committing.
 * Keyboard events reach a KeyboardStateListener as visibility plus height.
 */
package com.galleza.windmoon

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

/** Status bar colour, font and keyboard handling of an activity, through ImmersionBar; commit() applies it. */
class StatusBar private constructor(private val bar: ImmersionBar) {
    companion object {
        @JvmStatic
        fun with(activity: Activity) = StatusBar(ImmersionBar.with(activity))
    }

    fun transparentStatusBar() = apply { bar.transparentStatusBar() }

    fun statusBarColor(colorRes: Int) = apply { bar.statusBarColor(colorRes) }

    fun darkFont(dark: Boolean) = apply { bar.statusBarDarkFont(dark) }

    fun keyboardAdjust(enable: Boolean, softInputMode: Int) = apply { bar.keyboardEnable(enable, softInputMode) }

    fun setKeyboardListener(listener: KeyboardStateListener) = apply {
        // Adapts the caller's listener to ImmersionBar's own keyboard callback, passing both
        // values unchanged.
        bar.setOnKeyboardListener { visible, keyboardHeight -> listener.onStateChanged(visible, keyboardHeight) }
    }

    fun commit() = bar.init()
}

interface KeyboardStateListener {
    fun onStateChanged(visible: Boolean, keyboardHeight: Int)
}
