package com.galleza.windmoon

import android.view.View
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil

/** Switching between the soft keyboard and an input panel (the kpswitch library's helpers). */
object KeyboardUtil {
    /** Hides both the panel and the keyboard. */
    fun hidePanelAndKeyboard(panel: View) = KPSwitchConflictUtil.hidePanelAndKeyboard(panel)

    /** Shows the keyboard for [focusView]; the panel gives way to it. */
    fun showKeyboard(panel: View, focusView: View) = KPSwitchConflictUtil.showKeyboard(panel, focusView)

    fun hideKeyboard(view: View) = cn.dreamtobe.kpswitch.util.KeyboardUtil.hideKeyboard(view)

    /** Leaves the emoji panel for the keyboard of [focusView]. */
    fun clearSelection(focusView: View) = cn.dreamtobe.kpswitch.util.KeyboardUtil.showKeyboard(focusView)
}
