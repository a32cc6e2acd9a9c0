/*
 * Dialog click listener with an empty body, shared through its companion instance for cancel
 * buttons that need no action.
 */
package com.galleza.windmoon

import android.content.DialogInterface

internal class CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {}
    companion object {
        val INSTANCE = CancelDialogListener()
    }
}
