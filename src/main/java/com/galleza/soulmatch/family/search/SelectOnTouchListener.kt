package com.galleza.soulmatch.family.search

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.galleza.windmoon.hideInputMethod

internal object SelectOnTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = false.also {
        // Returning false lets the view handle the touch as usual. The keyboard is hidden only on
        // the press-down.
        if (event.action == MotionEvent.ACTION_DOWN) {
            v.hideInputMethod()
        }
    }
}
