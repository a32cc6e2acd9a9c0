/*
 * Shows a dialog in which the user types a join message and applies to join a family.
 * JoinTextWatcher limits the message to 50 characters. The apply button starts an asynchronous
 * join request through RxSchedulers. The result reaches the optional callback as a Boolean.
 * Failures are split by error code into an error dialog, an identity-verification prompt, or a
 * toast.
 */
package com.galleza.windmoon

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.R
import com.galleza.soulmatch.family.http.ApiChatGroupJoinParams
import com.galleza.soulmatch.user.verify.UserVerifyActivity

class FamilyJoinDialog {
    companion object {
        fun showJoinDialog(
            context: Context,
            joinId: Int,
            callback: ((Boolean) -> Unit)? = null
        ) {
            // The width fills the parent and the height wraps the text; the margins are converted
            // from dp.
            val layoutParams =
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            layoutParams.setMargins(
                dpToPx(20),
                dpToPx(10),
                dpToPx(20),
                dpToPx(30)
            )

            val text =
                EditText(context).also {
                    it.setBackgroundResource(R.drawable.bg_family_join_edittext)
                    it.setHint(R.string.family_join_in_hint)
                    it.setPadding(
                        dpToPx(17),
                        dpToPx(15),
                        dpToPx(17),
                        dpToPx(15)
                    )
                    // These params are assigned in a posted runnable, so they take effect after
                    // this method has built and shown the dialog around the view.
                    it.post(LayoutParamsUpdater(it, layoutParams))
                    it.addTextChangedListener(JoinTextWatcher())
                }
            // The button roles are crossed with their labels: the positive button shows the cancel
            // text and has no listener, and the negative button shows apply and sends the request.
            IkAlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle(context.getString(R.string.family_join_in_title))
                .setCustomView(text)
                .setPositiveButton(
                    context.getString(R.string.family_join_in_cancel),
                    null
                )
                .setNegativeButton(
                    context.getString(R.string.family_join_in_apply),
                    false,
                    JoinClickListener(
                        joinId, text, callback, context
                    )
                )
                .create()
                .showSafely()
        }

        /** The join dialog under the name the search rows use. */
        fun join(context: Context, joinId: Int, callback: ((Boolean) -> Unit)? = null) = showJoinDialog(context, joinId, callback)

        /** The join dialog without a result callback. */
        fun showJoinDialogDefault(context: Context, joinId: Int) = showJoinDialog(context, joinId)

        /**
         * The title is empty; a null message falls back to the generic error tip.
         */
        private fun showErrorDialog(
            context: Context,
            msg: String?
        ) {
            IkAlertDialog.Builder(context)
                .setCancelable(true)
                .setTitle("")
                .setMessage(
                    msg ?: context.getString(R.string.family_join_in_error_tips)
                )
                .setNeutralButton(
                    context.getString(R.string.family_join_in_error_ok),
                    null
                )
                .create()
                .showSafely()
        }

        /**
         * Keeps the EditText itself, so the message is read when the button is clicked, not when
         * the dialog is built.
         */
        class JoinClickListener internal constructor(
            private val joinId: Int, private val text: EditText,
            private val callback: ((Boolean) -> Unit)?, private val context: Context
        ) : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, which: Int) {
                // The first lambda builds the request from the current text, the second handles a
                // response, and the third handles a failure.
                RxSchedulers.dispatchAsync(FamilyProvider::class.java, {
                    it.requestJoinFamily(ApiChatGroupJoinParams(joinId, text.text.toString()))
                }, {
                    di.dismiss()
                    // This confirmation toast is shown for every response, while the callback
                    // receives true only when the response code is 0.
                    val msg = "申请成功，等待 群主通过"
                    msg.toast()
                    callback?.invoke(it.code == 0)
                }, {
                    // The callback is told false before any error UI appears, for every error
                    // code.
                    callback?.invoke(false)
                    di.dismiss()
                    // Code 101002 shows the server message in an error dialog, and 5003 offers
                    // identity verification. Any other code shows a toast with the server message,
                    // or with a fixed network-retry text when that message is blank.
                    when (it.code) {
                        101002 -> {
                            FamilyJoinDialog.showErrorDialog(context, it.msg)
                        }
                        5003 -> {
                            // A blank server message is replaced by the bundled authentication
                            // notice; the authentication button opens UserVerifyActivity.
                            IkAlertDialog.Builder(context, com.galleza.common.ui.R.style.IkAlertDialogTheme)
                                .setCancelable(true).setMessageText(
                                    if (it.msg.isNullOrBlank()) {
                                        context.getString(R.string.message_date_util_need_auth_notice)
                                    } else it.msg
                                , Gravity.CENTER).setPositiveButton(
                                    context.getString(R.string.cancel),
                                    true,
                                    null
                                ).setNegativeButton(
                                    context.getString(R.string.user_page_authentication),
                                    true,
                                    DialogInterface.OnClickListener { _, _ ->
                                        UserVerifyActivity.Starter(context).launch()
                                    }
                                ).create().showSafely()
                        }
                        else -> {
                            (if (it.msg.isNullOrBlank()) "网络原因，请稍后重试" else it.msg).toast()
                        }
                    }
                })
            }
        }
    }
}
