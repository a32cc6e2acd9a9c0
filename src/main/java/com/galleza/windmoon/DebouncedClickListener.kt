package com.galleza.windmoon

import android.view.View
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DebouncedClickListener(
    private val action: (View) -> Unit,
    private val thresholdMs: Int,
) : View.OnClickListener {
    private val lastClickTime = Ref.LongRef()

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        // Action fires only when at least thresholdMs has passed since the recorded time; since element starts at 0,
        // the first click fires and records the time.
        if (now - lastClickTime.element >= thresholdMs) {
            lastClickTime.element = now
            GlobalScope.launch(Dispatchers.Main) {
                action(v)
            }.attachNodeHost(v)
        }
    }
}
