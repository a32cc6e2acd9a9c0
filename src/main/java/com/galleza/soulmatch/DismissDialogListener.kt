/*
 * Singleton dialog button listener that dismisses the dialog on any click, whatever the button
 * index; its init only pairs trace calls.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import com.galleza.windmoon.MethodTrace

object DismissDialogListener : DialogInterface.OnClickListener {
    init {
        MethodTrace.enter(23199)
        MethodTrace.exit(23199)
    }

    override fun onClick(di: DialogInterface, i: Int) {
        MethodTrace.enter(23197)
        di.dismiss()
        MethodTrace.exit(23197)
    }
}
