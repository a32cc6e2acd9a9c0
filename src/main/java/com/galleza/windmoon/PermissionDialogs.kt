/*
 * Builds a one-button dialog from the caller's tip, button text and listener, then shows it
 * through DialogUtils.
 */
package com.galleza.windmoon

import android.app.Activity
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton

/** The one-button dialog that sends the user to the permission settings. */
object PermissionDialogs {
    @JvmStatic
    fun showOneButtonDialog(activity: Activity, tip: String, confirm: String, listener: InkeDialogOneButton.OnConfirmListener) {
        val dialog = InkeDialogOneButton(activity)
        // Because the dialog is not cancelable, the back key cannot dismiss it, which leaves the
        // confirm button.
        dialog.setCancelable(false)
        dialog.setContent(tip)
        dialog.setConfirmText(confirm)
        dialog.setOnConfirmListener(listener)
        DialogUtils.show(dialog)
    }
}
