package com.galleza.windmoon

import android.view.View
import kotlinx.coroutines.CoroutineScope

/** The view's coroutine scope (lifecycleScope()): cancelled when the view detaches. */
val View.viewCoroutineScope: CoroutineScope
    get() = lifecycleScope()

fun View.viewCoroutineScope(): CoroutineScope = lifecycleScope()
