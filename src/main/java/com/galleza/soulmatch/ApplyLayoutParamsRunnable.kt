/*
 * Runnable that assigns a prepared FrameLayout.LayoutParams to an EditText and then asks for a
 * layout pass, so the size change takes effect when the runnable is posted.
 */
package com.galleza.soulmatch

import android.widget.EditText
import android.widget.FrameLayout
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.MethodTrace

internal class ApplyLayoutParamsRunnable(
    private val editText: EditText,
    private val bean: ChatUpVoiceBean,
    private val params: FrameLayout.LayoutParams,
    private val inputEditText: EditText,
    private val activity: DateVoiceManagerActivity
) : Runnable {
    override fun run() {
        MethodTrace.enter(25179)
        editText.layoutParams = params
        editText.requestLayout()
        MethodTrace.exit(25179)
    }

}
