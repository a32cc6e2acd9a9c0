package com.galleza.windmoon

import android.view.View
import androidx.annotation.IdRes

/** The descendant view with this id, or null. */
fun View.findChild(@IdRes id: Int): View? = findViewById(id)
