/*
 * Takes focus away from the search field whenever the watched view is touched. If
 * R.id.search_keyword has focus, its keyboard is hidden and its focus cleared.
 */
package com.galleza.soulmatch.view

import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.hideKeyboard

internal class SearchFocusTouchListener(
    private val layout: FrameLayout
) : View.OnTouchListener {
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        MethodTracer.enter(6790)
        // When the field is not focused, the touch passes through with no side effects.
        if (layout.findViewById<AppCompatEditText>(R.id.search_keyword).isFocused) {
            layout.findViewById<AppCompatEditText>(R.id.search_keyword).hideKeyboard()
            layout.findViewById<AppCompatEditText>(R.id.search_keyword).clearFocus()
        }
        MethodTracer.exit(6790)
        // Returning false leaves the touch unconsumed, so the touched view still handles it as
        // usual.
        return false
    }
}
