/*
 * Key listener for dialogs: onKey reports every back-key event, down and up alike, as consumed, so
 * back cannot close the dialog, and it leaves all other keys unhandled.
 */
package com.galleza.windmoon

import android.content.DialogInterface
import android.view.KeyEvent

object BackKeyDismissListener : DialogInterface.OnKeyListener {
    init {
        MethodTrace.enter(4654)
        MethodTrace.exit(4654)
    }

    override fun onKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
