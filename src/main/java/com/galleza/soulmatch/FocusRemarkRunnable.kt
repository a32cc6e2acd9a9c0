/*
 * Runnable that requests focus for the remark input field and then shows the soft keyboard for it
 * through ViewUtils, using the activity it was given.
 */
package com.galleza.soulmatch

import android.widget.EditText
import android.widget.FrameLayout
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ViewUtils

internal class FocusRemarkRunnable(
    private val bean: ChatUpVoiceBean,
    private val params: FrameLayout.LayoutParams,
    private val inputEditText: EditText,
    private val activity: DateVoiceManagerActivity
) : Runnable {
    override fun run() {
        MethodTrace.enter(25227)
        inputEditText.requestFocus()
        ViewUtils.showKeyboard(inputEditText, activity)
        MethodTrace.exit(25227)
    }

}
