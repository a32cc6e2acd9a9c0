/*
 * Lets a user restore an account in its cooling state through a dialog that cannot be dismissed
 * without a choice. start passes the message and uid as extras, and onCreate reads them back to
 * show the dialog. Confirm sends a restore request. On success the activity shows a toast, posts
 * LoginStateEvent(true), dismisses the dialog and finishes. Cancel only dismisses the dialog and
 * finishes.
 */
package com.galleza.soulmatch.cancel

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.cancel.http.RestoreAccountLoginParams
import com.galleza.windmoon.AccountApi as AccountService
import com.galleza.windmoon.AppEventBus
import com.galleza.windmoon.DialogUtils
import com.galleza.windmoon.LoginStateEvent
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.request
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

class CoolingOfAccountActivity : BaseActivity() {

    companion object {
        init {
            MethodTracer.enter(10174)
            MethodTracer.exit(10174)
        }

        /**
         * The extras keys "msg" and "uid" must match the keys that onCreate reads.
         */
        fun start(ctx: Context, msg: String, uid: Int) {
            MethodTracer.enter(10155)
            ctx.startActivity(Intent(ctx, CoolingOfAccountActivity::class.java).apply {
                val bundle = Bundle()
                bundle.putString("msg", msg)
                bundle.putInt("uid", uid)
                putExtras(bundle)
            })
            MethodTracer.exit(10155)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(10169)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cooling_account_layout)

        // Without extras no dialog appears and only the layout shows. Missing keys fall back to ""
        // and 0.
        intent?.extras?.also {
            val msg = it.getString("msg", "")
            val uid = it.getInt("uid", 0)
            showCancelDialog(msg, uid)
        }
        MethodTracer.exit(10169)
    }

    private fun showCancelDialog(msg: String, uid: Int) {
        MethodTracer.enter(10170)
        InkeDialogTwoButton(this).apply {
            setTitle("提示")
            setContent(msg)
            setCancelText("取消")
            setConfirmText("确认")
            // Back and outside touches are disabled, so the user must tap one of the two buttons.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setOnBtnClickListener(object : InkeDialogTwoButton.OnBtnClickListener {
                override fun onConfirm(button: InkeDialogTwoButton) {
                    MethodTracer.enter(10156)
                    // The dialog stays open while the request runs. It closes only on success, so
                    // the user can retry or cancel after a failure.
                    recoveryAccountLogin(uid, button)
                    MethodTracer.exit(10156)
                }

                override fun onCancel(button: InkeDialogTwoButton) {
                    MethodTracer.enter(10154)
                    DialogUtils.dismiss(button)
                    finish()
                    MethodTracer.exit(10154)
                }

            })
            DialogUtils.show(this)
        }
        MethodTracer.exit(10170)
    }

    private fun recoveryAccountLogin(uid: Int, dialog: Dialog) {
        MethodTracer.enter(10171)
        // The first lambda builds the call from the service. The next two receive a result that
        // may be null and only show toasts or close on a success.
        request(AccountService::class.java, {
            MethodTracer.enter(10173)
            val restore = it.restoreAccount(RestoreAccountLoginParams(uid))
            MethodTracer.exit(10173)
            restore
        }, {
            MethodTracer.enter(10162)
            MethodTracer.enter(10166)
            if (it != null) {
                // An errorCode of 0 means the restore succeeded. The toast prefers the server
                // message and falls back to a fixed text.
                if (it.errorCode == 0) {
                    ToastHelper.postToast(it.errorMsg ?: "账号已恢复，请重新登录")
                    // This guard skips the event, dismiss and finish when the activity is already
                    // going away.
                    if (!isFinishing && !isDestroyed) {
                        AppEventBus.getDefault().post(LoginStateEvent(true))
                        DialogUtils.dismiss(dialog)
                        finish()
                    }
                } else {
                    // For a nonzero code, a toast appears only when the message is non-empty.
                    it.errorMsg?.takeIf { it.isNotEmpty() }?.also { msg ->
                        ToastHelper.postToast(msg)
                    }
                }
            }
            MethodTracer.exit(10166)
            MethodTracer.exit(10162)
        }, {
            MethodTracer.enter(10160)
            MethodTracer.enter(10161)
            if (it != null) {
                // A null result or an empty message shows nothing.
                it.errorMsg?.takeIf { it.isNotEmpty() }?.also {
                    ToastHelper.postToast(it)
                }
            }
            MethodTracer.exit(10161)
            MethodTracer.exit(10160)
        })
        MethodTracer.exit(10171)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes are forwarded to the tracer after the framework handles them.
        MethodTracer.onFocusChanged(this, hasFocus)
    }
}
