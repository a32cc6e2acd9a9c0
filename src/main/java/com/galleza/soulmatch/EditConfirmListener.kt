/*
 * Dialog button listener that only shows the soft keyboard for the given EditText, using the
 * activity; the dialog and the pressed button are ignored.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import android.widget.EditText

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.showKeyboard

class EditConfirmListener(private val editText: EditText,
                          private val activity: DateVoiceManagerActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        MethodTrace.enter(11000)
        editText.showKeyboard(activity)
        MethodTrace.exit(11000)
    }
}
