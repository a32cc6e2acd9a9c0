/*
 * Button listener for the privacy dialog built by PrivacyPrefs.showPrivacyDialog. Either button
 * first asks DialogHelper to dismiss the dialog and then runs the matching optional callback. A
 * null callback just closes the dialog.
 */
package com.galleza.windmoon

import android.app.Activity
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

class PrivacyDialogListener(
    private val activity: Activity,
    private val contentPrefix: String,
    private val contentAppend: String,
    private val cancelText: String,
    private val continueText: String,
    private val cancelAction: (() -> Unit)?,
    private val confirmAction: (() -> Unit)?
) : InkeDialogTwoButton.OnBtnClickListener {
    override fun onCancel(dialog: InkeDialogTwoButton?) {
        MethodTrace.enter(94047)
        DialogHelper.dismiss(dialog)
        cancelAction?.invoke()
        MethodTrace.exit(94047)
    }

    override fun onConfirm(dialog: InkeDialogTwoButton?) {
        MethodTrace.enter(94048)
        DialogHelper.dismiss(dialog)
        confirmAction?.invoke()
        MethodTrace.exit(94048)
    }

}
