/*
 * Shows a dialog that lets the user switch the app's backend environment among three host types
 * and then restarts the app. The init block builds the text and marks the current type's radio
 * button, and only then installs the change listener. A new selection goes to confirmHostSwitch.
 * If no host URL is configured for that type, it first asks for confirmation in a two-button
 * dialog; otherwise it goes straight to switchHost. switchHost checks InkeConfig.canChange, logs
 * the user out, stores the new type and calls restartApp, which relaunches the launcher activity
 * and ends the process two seconds later.
 */
package com.quavatro.tenon.host.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.galleza.windmoon.HostManager
import com.galleza.windmoon.DebugLogger
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.base.ui.dialog.CommonDialog
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.ingkee.base.utils.rx.RxExecutors
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.tenon.login.R

import java.util.concurrent.TimeUnit

/**
 * 环境切换Dialog
 */
@SuppressLint("SetTextI18n")
class InkeHostSwitchDialog(activity: FragmentActivity) : CommonDialog(activity) {

    init {
        MethodTracer.enter(95109)
        // The inflated view is set as the dialog content before any lookup, so the later
        // dialog-level findViewById calls can reach the radio buttons.
        val contentView = View.inflate(context, R.layout.host_switch_layout, null).apply {
            setContentView(this)
        }
        contentView.findViewById<TextView>(R.id.current_host_desc).let {
            val spanStr = SpannableStringBuilder("当前环境是")
            // start and end bound the quoted host text. The prefix is 5 characters, so start is 5;
            // a 4-character host string becomes 6 characters with quotes, giving end 11. The
            // colour span is attached by append over that same range, and the size span enlarges
            // it to 1.2 times.
            val start = spanStr.length
            spanStr.append(
                "\"${InkeConfig.getHostInfoStr()}\"",
                ForegroundColorSpan(context.resources.getColor(R.color.inke_color_1)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val end = spanStr.length
            spanStr.setSpan(RelativeSizeSpan(1.2f), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spanStr.append(", 请选择要切到的环境(注：应用会在2s后重启)")
            it.text = spanStr
        }
        // 0: test, 1: gray, 2: production
        when (InkeConfig.getHostType()) {
            // A host type outside 0 to 2 leaves all three buttons unchecked.
            0 -> {
                findViewById<RadioButton>(R.id.host_test).isChecked = true
            }
            1 -> {
                findViewById<RadioButton>(R.id.host_gray).isChecked = true
            }
            2 -> {
                findViewById<RadioButton>(R.id.host_pro).isChecked = true
            }
        }
        // The listener is installed only after the current type has been checked, so marking the
        // initial button does not start a switch. After that, each new check maps its button to
        // host type 0, 1 or 2.
        contentView.findViewById<RadioGroup>(R.id.host_group)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                // Captures the outer dialog explicitly, because inside the anonymous object this
                // refers to the listener.
                val dialogRef = this@InkeHostSwitchDialog
                override fun onCheckedChanged(group: RadioGroup?, checkId: Int) {
                    MethodTracer.enter(94967)
                    // Ids other than the three host buttons are ignored.
                    when (checkId) {
                        R.id.host_test -> {
                            dialogRef.confirmHostSwitch(0)
                        }
                        R.id.host_gray -> {
                            dialogRef.confirmHostSwitch(1)
                        }
                        R.id.host_pro -> {
                            dialogRef.confirmHostSwitch(2)
                        }
                    }
                    MethodTracer.exit(94967)
                }
            })
        MethodTracer.exit(95109)
    }

    private fun switchHost(host: Int) {
        MethodTracer.enter(95105)
        // When the change is refused, nothing is reset and the toast shows the current host
        // description.
        if (InkeConfig.canChange(host)) {
            UserManager.getInstance().setLoginType(null)
            UserManager.getInstance().logout()
            InkeConfig.setHostSwitch(host)
            restartApp()
        } else {
            ToastHelper.show(InkeConfig.getHostInfoStr())
        }
        MethodTracer.exit(95105)
    }

    /**
     * Wraps dismiss so the anonymous button listener in confirmHostSwitch can close this dialog.
     */
    private fun dismissSelf() {
        MethodTracer.enter(95106)
        this.dismiss()
        MethodTracer.exit(95106)
    }

    private fun confirmHostSwitch(host: Int) {
        MethodTracer.enter(95107)
        // A null or empty URL for the chosen type means no host is configured for that
        // environment. In that case the user must confirm before switchHost runs.
        val hostUrl = HostManager.getInstance().getHostByType(host)
        if (TextUtils.isEmpty(hostUrl)) {
            val dialogTwoButton = InkeDialogTwoButton(context)
            dialogTwoButton.setTitle("提示")
            dialogTwoButton.setContent("你要切换到的环境后台未配置好，确认要切换吗？")
            dialogTwoButton.setCancelText("取消")
            dialogTwoButton.setConfirmText("切换")
            dialogTwoButton.setOnBtnClickListener(object : InkeDialogTwoButton.OnBtnClickListener {
                // Cancel closes both the prompt and this dialog without switching.
                override fun onCancel(dialog: InkeDialogTwoButton?) {
                    MethodTracer.enter(94004)
                    dialog?.dismiss()
                    dismissSelf()
                    DebugLogger.log("Do nothing")
                    MethodTracer.exit(94004)
                }

                // Confirm closes only the prompt; this dialog stays open while switchHost runs.
                override fun onConfirm(dialog: InkeDialogTwoButton?) {
                    MethodTracer.enter(94005)
                    dialog?.dismiss()
                    switchHost(host)
                    MethodTracer.exit(94005)
                }
            })
            dialogTwoButton.show()
        } else {
            switchHost(host)
        }
        MethodTracer.exit(95107)
    }

    private fun restartApp() {
        MethodTracer.enter(95108)
        // After a 2000 ms delay on the computation scheduler, which matches the restart notice in
        // the header text, the launcher activity is started in a new task with CLEAR_TOP and the
        // current process is killed.
        RxExecutors.Computation.delay({
            MethodTracer.enter(94395)
            context.let {
                val intent = Intent()
                intent.setClassName(it, "com.galleza.soulmatch.LauncherActivity")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                it.startActivity(intent)
                Process.killProcess(Process.myPid())
            }
            MethodTracer.exit(94395)
        }, 2000L, TimeUnit.MILLISECONDS)
        MethodTracer.exit(95108)
    }
}
