package com.galleza.windmoon

import android.widget.EditText

object EditTextUtils {
    /** Puts the cursor after the last character, which also ends any selection. */
    @JvmStatic
    fun moveCursorToEnd(editText: EditText) {
        editText.setSelection(editText.length())
    }
}
