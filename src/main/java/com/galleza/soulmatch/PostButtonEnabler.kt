/*
 * Function object that sets a TextView's enabled flag to the Boolean fixed at construction.
 */
package com.galleza.soulmatch

import android.widget.TextView
import com.galleza.windmoon.MethodRecorder

internal class PostButtonEnabler(private val enabled: Boolean) : (TextView) -> Unit {

    override fun invoke(view: TextView) {
        MethodRecorder.i(3111)
        view.isEnabled = enabled
        MethodRecorder.o(3111)
    }
}
