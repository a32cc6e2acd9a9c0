/*
 * Keeps the edited text at five characters or fewer by trimming it after each change; the two
 * other TextWatcher callbacks do nothing.
 */
package com.galleza.soulmatch

import android.text.Editable
import android.text.TextWatcher

import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.showToast

class MaxLengthWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        MethodTrace.enter(24459)
        s?.let {
            val length = it.length
            if (length > 5) {
                "最多输入5个字符".showToast()
                // This trims the tail, not the new input: pasting "xy" at the start of "abcde"
                // gives "xyabcde", which is cut to "xyabc".
                it.delete(5, length)
            }
        }
        MethodTrace.exit(24459)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
