package com.galleza.windmoon

import android.view.View

/** Shows the view when enabled, else removes it from the layout. */
fun View.setIconEnabled(enabled: Boolean) {
    visibility = if (enabled) View.VISIBLE else View.GONE
}
