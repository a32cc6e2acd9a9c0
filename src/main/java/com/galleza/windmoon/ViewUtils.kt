package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.Job

/** View helpers under the name some callers use (click preparation, dp, nick, keyboard). */
object ViewUtils {
    @JvmStatic fun applyTouchFeedback(view: View) = view.installAccessibilityClick()
    fun installAccessibilityClick(view: View) = view.installAccessibilityClick()
    fun attachNodeHost(job: Job, view: View): NodeHost = job.attachNodeHost(view)
    fun dpToPx(dp: Int): Int = ScreenUtils.dpToPx(dp)
    fun ellipsizeWith(text: String?, max: Int): String = text.ellipsizeWith(max)
    fun getLayoutDirection(view: View): Int = view.layoutDirection
    fun showKeyboard(editText: EditText, context: Context) = clearReturnedFromScrapFlag.showKeyboard(editText, context)
    fun hideKeyboard(editText: EditText, context: Context) = clearReturnedFromScrapFlag.hideKeyboard(editText, context)
}
