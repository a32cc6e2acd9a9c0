/*
 * Handles the "networkcapture" route, which reports itself as not enabled. navigate reads an
 * integer "value" query parameter and acts only on 0 or 1. For those, it waits for a HomeActivity
 * to be current, shows a non-cancelable two-button dialog on it and posts true to flag. Confirming
 * dismisses the dialog, shows a restart toast, restarts the app and stores the proxy choice.
 */
package com.galleza.windmoon

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.lifecycle.MutableLiveData
import com.galleza.soulmatch.HomeActivity
import com.galleza.soulmatch.R
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton

class NetworkCaptureRoute : BaseRoute() {
    override val pname: String get() = "networkcapture"
    override val isEnabled get() = false

    /**
     * flag holds the route's value. On confirm, value 1 stores true and value 0 stores false
     * through ProxyConfig.setUseProxy.
     */
    class CaptureDialogListener(private val activity: Activity, private val flag: Int, private val hostActivity: Activity) : InkeDialogTwoButton.OnBtnClickListener {
        override fun onCancel(dialog: InkeDialogTwoButton) {
            DialogUtils.dismiss(dialog)
        }

        override fun onConfirm(dialog: InkeDialogTwoButton) {
            DialogUtils.dismiss(dialog)
            ToastHelper.postToast("应用将在2s后重启以使用新配置")
            restartApp(hostActivity)
            ProxyConfig.setUseProxy(flag != 0)
        }

    }

    companion object NetworkCaptureCompanion

    override fun navigate(context: Context, inkeUri: Uri, url: Any?, flag: LiveValue<Boolean>) {
        Logger.debug("Route:LabActivityRoute, inkeUri = $inkeUri")
        // A missing or non-numeric value becomes -1. Like any value other than 0 or 1, this leaves
        // the route doing nothing.
        val value = inkeUri.getQueryParameter("value")?.toIntOrNull() ?: -1
        Logger.debug("LabActivityRoute, value = $value")
        if (value == 0 || 1 == value) {
            // The dialog is only shown on top of HomeActivity
            AppUtils.observeWhile(ActivityTracker.getActivityRef()) {
                it.get().let { activity ->
                    if (activity is HomeActivity) {
                        showCaptureDialog(activity, value)
                        return@let true
                    } else {
                        return@let false
                    }
                }
            }
            // flag receives true only for a value of 0 or 1.
            flag.postValue(true)
        }
    }

    private fun showCaptureDialog(activity: Activity, value: Int) {
        val confirmTextColor = activity.resources.getColor(R.color.main_bg_color)
        val twoBtnDialog = InkeDialogTwoButton(activity)
        twoBtnDialog.setCancelable(false)
        twoBtnDialog.setCanceledOnTouchOutside(false)
        // Value 0 picks "打开" and value 1 picks "关闭", and the same word fills both the question and
        // the confirm button.
        val op = value.let { flag -> if (flag == 0) "打开" else "关闭" }
        twoBtnDialog.setContent("你要" + op + "反抓包测试吗？")
        twoBtnDialog.contentView.apply {
            gravity = Gravity.LEFT
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            textSize = 16f
        }
        twoBtnDialog.setCancelText("取消")
        twoBtnDialog.setCancelTextColor(Color.parseColor("#666666"))
        twoBtnDialog.setConfirmText(op)
        twoBtnDialog.setConfirmTextColor(confirmTextColor)
        twoBtnDialog.setOnBtnClickListener(CaptureDialogListener(activity, value, activity))
        DialogUtils.show(twoBtnDialog)
    }
}
