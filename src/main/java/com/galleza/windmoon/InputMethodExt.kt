package com.galleza.windmoon

import android.view.View

/** Hides the soft keyboard of this view's window. */
fun View.hideInputMethod() = KeyboardHelper.hideKeyboard(this)
