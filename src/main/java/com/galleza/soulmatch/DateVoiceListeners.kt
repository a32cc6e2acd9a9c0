package com.galleza.soulmatch

import android.content.DialogInterface
import android.widget.EditText
import com.galleza.windmoon.ViewUtils

/* The date voice page's row and remark-dialog listeners, under the names the page uses. */

typealias voicePlayClickListener = PlayClickListener

typealias markEditClickListener = EditClickListener

typealias longClickListener = DeleteLongClickListener

internal typealias RemarkConfirmClickListener = RemarkConfirmListener

/** Cancel of the remark dialog: the dialog closes, and the keyboard with it. */
class RemarkCancelClickListener(private val editText: EditText, private val activity: DateVoiceManagerActivity) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        ViewUtils.hideKeyboard(editText, activity)
    }
}
