/*
 * Shows a bottom sheet whose four share rows each turn the ShareUserInfo into a ShareContent with
 * a tagged link and pass it to the global share client. Every click first goes through Throttle,
 * then runs in a main-thread coroutine whose job is tied to the clicked view by attachNodeHost.
 * The client's callback drives the rest: onSuccess replays the cancel button's click, and onResult
 * logs the result and maps codes 200, 201 and 202 to toasts.
 */
package com.quavatro.ingkee.common.widget.view

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.ShareClient
import com.galleza.windmoon.ShareContent
import com.galleza.windmoon.ShareUserInfo
import com.galleza.windmoon.Throttle
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.postToast
import com.galleza.windmoon.writeLog
import com.quavatro.ingkee.base.share.core.ShareTarget
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.mechanism.newshare.ShareClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Bottom sheet that shares one ShareUserInfo to QQ, QZone, WeChat or Moments, then closes through the
 * cancel path once a share completes.
 */
class ShareUserDialog(act: FragmentActivity, private val data: ShareUserInfo) : BottomBaseDialog(act) {
    /**
     * These lazy lookups resolve on first access, so the dialog layout must already be inflated
     * into contentView() by then.
     */
    private val cancelButton by lazy { contentView().findViewById<TextView>(R.id.inviteCancel) }
    private val qqLayout by lazy { contentView().findViewById<LinearLayout>(R.id.inviteWithQQ) }
    private val qzoneLayout by lazy { contentView().findViewById<LinearLayout>(R.id.inviteWithQZone) }
    private val wechatLayout by lazy { contentView().findViewById<LinearLayout>(R.id.inviteWithWechat) }
    private val momentLayout by lazy { contentView().findViewById<LinearLayout>(R.id.inviteWithMoment) }

    override fun setupContent(parent: FrameLayout) {
        // Inflation has to come before the first use of cancelButton below, or the lazy
        // findViewById calls would search an empty container.
        View.inflate(parent.context, R.layout.dialog_share_user, parent)
        parent.installAccessibilityClick()
        parent.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
            }.attachNodeHost(v)
        }
        cancelButton.installAccessibilityClick()
        cancelButton.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                // Dismisses only when the dialog is cancelable; otherwise this click leaves the
                // sheet open.
                dismissIfCancelable()
            }.attachNodeHost(v)
        }

        qqLayout.installAccessibilityClick()
        qqLayout.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                // shareWith runs on the main thread here, inside the launched coroutine.
                shareWith(ShareTarget.QQ)
            }.attachNodeHost(v)
        }
        qzoneLayout.installAccessibilityClick()
        qzoneLayout.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                shareWith(ShareTarget.QZONE)
            }.attachNodeHost(v)
        }
        wechatLayout.installAccessibilityClick()
        wechatLayout.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                shareWith(ShareTarget.WEIXIN)
            }.attachNodeHost(v)
        }
        momentLayout.installAccessibilityClick()
        momentLayout.setOnClickListener { v ->
            if (Throttle.shouldThrottle(v)) return@setOnClickListener
            GlobalScope.launch(Dispatchers.Main) {
                shareWith(ShareTarget.WEIXIN_MONMENT)
            }.attachNodeHost(v)
        }
    }

    private fun shareWith(shareTarget: ShareTarget) {
        val title = data.title
        val content = data.content
        val url = data.url + "&cc=" + InkeConfig.getChannelCode() + "&cv=" + InkeConfig.getClientVersion() + "&share_channel=" + shareTarget.toString() + "&share_id=" + UserManager.ins().getUid()
        ShareContent(title, content, url).apply {
            // The image is set after construction because the ShareContent constructor here takes
            // only title, content and url.
            this.image = ShareImage(data.imageUrl)
        }.also { share ->
            ShareClients.getGlobalShareClient().share(hostActivity(), shareTarget, share, object : ShareClient.Callback {
                override fun onSuccess(type: ShareTarget) {
                    // Replays the cancel listener, so this click goes through the same Throttle
                    // check and then dismissIfCancelable.
                    cancelButton.performClick()
                }

                override fun onResult(type: ShareTarget, code: Int, error: Throwable?) {
                    // Every result is written to the log before any toast, including codes that
                    // get no toast.
                    writeLog(formatLogMessage("type=$type, code=$code, error=$error"))
                    // Codes other than 200, 201 and 202 show nothing to the user.
                    when (code) {
                        200 -> {
                            "分享成功".postToast()
                        }
                        201 -> {
                            "分享取消".postToast()
                        }
                        202 -> {
                            "分享失败".postToast()
                        }
                    }
                }
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
