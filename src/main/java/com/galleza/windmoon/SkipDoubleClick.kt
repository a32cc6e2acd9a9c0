package com.galleza.windmoon

import android.view.View

/** Sets a click listener that drops taps coming within ClickThrottle's window of the last one. */
fun View.setOnClickListenerSkipDoubleClick(action: (View) -> Unit) {
    installAccessibilityClick()
    setOnClickListener { view ->
        if (!isFastClick(view)) action(view)
    }
}
