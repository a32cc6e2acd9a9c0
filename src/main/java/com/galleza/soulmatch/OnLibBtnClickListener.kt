package com.galleza.soulmatch

import android.view.View
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

/**
 * The two-button dialog as the launcher's privacy dialog drives it: a left (refuse) and a right
 * (agree) button, each of which closes the dialog before its handler runs.
 */
interface OnLibBtnClickListener {
    fun onRightBtn(v: View?)

    fun onLeftBtn(view: View)
}

fun InkeDialogTwoButton.setOnBtnClickListener(listener: OnLibBtnClickListener) {
    setOnBtnClickListener(object : InkeDialogTwoButton.OnBtnClickListener {
        override fun onConfirm(dialog: InkeDialogTwoButton) {
            dialog.dismiss()
            listener.onRightBtn(dialog.window?.decorView)
        }

        override fun onCancel(dialog: InkeDialogTwoButton) {
            dialog.dismiss()
            listener.onLeftBtn(dialog.window!!.decorView)
        }
    })
}

fun InkeDialogTwoButton.setTitleEnabled(enabled: Boolean) {
    if (!enabled) hideTitle()
}

fun InkeDialogTwoButton.setTitleText(title: String) = setTitle(title)

fun InkeDialogTwoButton.setContentText(text: CharSequence) {
    setContent(text)
}

fun InkeDialogTwoButton.setLeftText(text: String) = setCancelText(text)

fun InkeDialogTwoButton.setLeftTextColor(color: Int) = setCancelTextColor(color)

fun InkeDialogTwoButton.setRightText(text: String) = setConfirmText(text)

fun InkeDialogTwoButton.setRightTextColor(color: Int) = setConfirmTextColor(color)
