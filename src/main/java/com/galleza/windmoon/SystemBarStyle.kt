package com.galleza.windmoon

import android.app.Activity
import androidx.fragment.app.DialogFragment
import com.gyf.immersionbar.ImmersionBar

/**
 * The system bars of an activity or a dialog fragment's window (ImmersionBar). A dialog that keeps
 * its default window type leaves the bars of the window under it as they are.
 */
class SystemBarStyle private constructor(private val bar: ImmersionBar) {
    private var keepDefaultWindow = false

    companion object {
        /** A dialog fragment shown in place (no dialog of its own, as the charge page holds one) styles its activity's bars. */
        @JvmStatic
        fun of(fragment: DialogFragment) =
            SystemBarStyle(if (fragment.dialog == null) ImmersionBar.with(fragment.requireActivity()) else ImmersionBar.with(fragment))

        @JvmStatic
        fun with(activity: Activity) = SystemBarStyle(ImmersionBar.with(activity))

        @JvmStatic
        fun of(activity: Activity) = with(activity)
    }

    fun transparentBar() = apply { bar.transparentBar() }

    fun barColor(colorRes: Int) = apply { bar.barColor(colorRes) }

    fun statusBarDarkFont(dark: Boolean) = apply { bar.statusBarDarkFont(dark) }

    /** Dark bar icons on light bars and light ones on dark bars. */
    fun autoAdjust(enable: Boolean) = apply { bar.autoDarkModeEnable(enable) }

    fun keepDefaultWindow(keep: Boolean) = apply { keepDefaultWindow = keep }

    /** The bars' setting in force: [enabled] when the window resizes for the soft keyboard. */
    class Session(val enabled: Boolean)

    fun getSession() = Session(bar.barParams.keyboardEnable)

    /** Whether the window resizes for the soft keyboard. */
    fun setEnabled(enabled: Boolean) = apply { bar.keyboardEnable(enabled) }

    fun commit() {
        if (!keepDefaultWindow) {
            bar.init()
        }
    }

    fun init() = commit()
}
