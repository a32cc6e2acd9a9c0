/*
 * Listener for the tips dialog. On status 1 it clears the shared dialog reference and shown flag,
 * so a later low-space result can create a new dialog.
 */
package com.galleza.windmoon

import com.galleza.windmoon.LowMemoryChecker.dialog
import com.galleza.windmoon.LowMemoryChecker.dialogShown

internal class LowMemoryDialogCallback : OnSelectListener {
    override fun onSelect(status: Int) {
        MethodTrace.enter(9184)
        if (1 == status) {
            dialogShown = false
            dialog = null
        }
        MethodTrace.exit(9184)
    }

}
