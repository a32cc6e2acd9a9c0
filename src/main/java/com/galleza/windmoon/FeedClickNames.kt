package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.Job

/* The click helpers under the names the voice card and moments pages use. */

fun View.clearFocusOnTouchInternal() = installAccessibilityClick()

fun Job.attachedToView(view: View): NodeHost = attachNodeHost(view)
