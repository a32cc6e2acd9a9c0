/*
 * Caps the edited text at 50 characters: after any change that makes it longer, a toast is shown
 * and everything from index 50 onward is deleted.
 */
package com.galleza.windmoon

import android.text.Editable
import android.text.TextWatcher

class JoinTextWatcher : TextWatcher {
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(text: Editable?) {
        text?.apply {
            val length: Int = this.length
            if (length > 50) {
                "最多输入50个字符".toast()
                // The delete fires afterTextChanged again; that second call stops because the
                // length is then exactly 50.
                this.delete(50, length)
            }
        }
    }
}
