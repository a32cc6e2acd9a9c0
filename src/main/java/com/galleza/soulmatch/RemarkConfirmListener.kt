/*
 * Dialog confirm handler that saves a new remark for a voice bean. Blank input sends nothing.
 * Otherwise it hands AppUtils.requestWithLoading, with the host activity, four parts: a
 * VoiceApiService block calling updateRemark, a block that dismisses the dialog, an error handler
 * that dismisses and toasts, and a trailing block that hides the keyboard.
 */
package com.galleza.soulmatch

import android.content.DialogInterface
import android.widget.EditText
import com.galleza.soulmatch.http.ChatUpVoiceBean
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.ViewUtils
import com.galleza.windmoon.VoiceApiService
import com.galleza.windmoon.updateRemark

internal class RemarkConfirmListener(
    private val hostActivity: DateVoiceManagerActivity,
    private val editText: EditText,
    private val bean: ChatUpVoiceBean,
    private val activity: DateVoiceManagerActivity
) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        MethodTrace.enter(20615)
        val newRemark = editText.text.toString()
        // Whitespace-only input such as "  " sends no request and shows no toast.
        if (!newRemark.isBlank()) {
            AppUtils.requestWithLoading(hostActivity, VoiceApiService::class.java, {
                // The field is read again here instead of reusing newRemark, so the request
                // carries the text as it is when the block runs.
                updateRemark(bean, editText.text.toString())
            }, {
                dialog.dismiss()
            }, onReadError@{ error: ApiResult<*> ->
                dialog.dismiss()
                // Fall back to a generic network message when the server sent none
                ToastUtils.postToast(error.errorMsg?.takeIf { it.isNotBlank() } ?: "网络原因，请稍后重试")
            }) {
                ViewUtils.hideKeyboard(editText, activity)
            }
        }
        MethodTrace.exit(20615)
    }

}
