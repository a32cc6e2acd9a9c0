package com.galleza.windmoon

import android.view.View

/** Whether a view is attached to a window. */
object ViewAttachState {
    @JvmStatic
    fun isAttached(view: View): Boolean = view.isAttachedToWindow
}
