package com.galleza.windmoon

import android.view.View

/** A job that is cancelled when its view detaches from the window. */
typealias NodeHost = ViewBoundJob

fun View.onAttach(): Boolean = isAttachedToWindow

fun View.isAttachedCompat(): Boolean = isAttachedToWindow
