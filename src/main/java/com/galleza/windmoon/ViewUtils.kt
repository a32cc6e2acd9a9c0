package com.galleza.windmoon

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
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

    /**
     * Sends a call of [service] for as long as [owner] lives: [successBlock] or [failureBlock] by
     * the reply's dm_error, after which [finalBlock] gets the reply (null when the call threw);
     * [errorBlock] gets network errors.
     */
    fun <S, R> launchRequest(
        owner: LifecycleOwner,
        service: Class<S>,
        request: suspend S.() -> R,
        successBlock: (R) -> Unit = {},
        failureBlock: (R) -> Unit = {},
        finalBlock: (R?) -> Unit = {},
        errorBlock: (Exception) -> Unit = {}
    ): Job = owner.lifecycleScope.sendApiRequest(service, request, successBlock, failureBlock, finalBlock, errorBlock)
}
