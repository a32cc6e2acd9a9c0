/*
 * Shows a bottom sheet that lets the user share a family, identified by fid, to several targets or
 * invite chat friends instead. Each option's click is throttled and then handled in a main-thread
 * coroutine. A share click fetches share info from FamilyApiService, checks it, appends tracking
 * parameters to its URL and hands it to the global share client. Leaving the sheet, whether by
 * cancel, a successful share or opening the friends invite, goes through the cancel view's click
 * path.
 */
package com.galleza.soulmatch.family.details

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.view.BottomBaseDialog
import com.galleza.windmoon.FamilyApiService
import com.galleza.windmoon.LogUtils
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ShareClient
import com.galleza.windmoon.ShareContent
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.requestWithHandlers
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.share.core.ShareTarget
import com.quavatro.ingkee.base.share.core.shareparam.ShareImage
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.mechanism.newshare.ShareClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * fid is passed to every share request made from this dialog.
 */
class ShareFamilyDialog(
        act: FragmentActivity,
        val fid: Int
) : BottomBaseDialog(act) {
    /**
     * Each lazy view is looked up once and then cached, so it must first be read after
     * setupContent has inflated dialog_share_family into the content root; an earlier read would
     * search a root that lacks these ids.
     */
    private val cancelView: TextView by lazy {
        MethodTrace.enter(4225)
        val view = getContentRoot().findViewById<TextView>(R.id.inviteCancel)
        MethodTrace.exit(4225)
        view
    }
    private val qqView: LinearLayout by lazy {
        MethodTrace.enter(4361)
        val layout = getContentRoot().findViewById<LinearLayout>(R.id.inviteWithQQ)
        MethodTrace.exit(4361)
        layout
    }
    private val qzoneView: LinearLayout by lazy {
        MethodTrace.enter(4334)
        val layout = getContentRoot().findViewById<LinearLayout>(R.id.inviteWithQZone)
        MethodTrace.exit(4334)
        layout
    }
    private val wechatView: LinearLayout by lazy {
        MethodTrace.enter(4227)
        val layout = getContentRoot().findViewById<LinearLayout>(R.id.inviteWithWechat)
        MethodTrace.exit(4227)
        layout
    }
    private val momentView: LinearLayout by lazy {
        MethodTrace.enter(4079)
        val layout = getContentRoot().findViewById<LinearLayout>(R.id.inviteWithMoment)
        MethodTrace.exit(4079)
        layout
    }
    private val friendsView: LinearLayout by lazy {
        MethodTrace.enter(4223)
        val layout = getContentRoot().findViewById<LinearLayout>(R.id.inviteWithFriends)
        MethodTrace.exit(4223)
        layout
    }

    init {
        MethodTrace.enter(4178)
        MethodTrace.exit(4178)
    }

    /**
     * Inflates the sheet's layout into the given container, then gives the container and each
     * option the same guard: a click is dropped when shouldThrottle reports true, otherwise its
     * action runs in a Dispatchers.Main coroutine tied to the clicked view with attachNodeHost.
     */
    override fun setupContent(layout: FrameLayout) {
        MethodTrace.enter(4169)
        View.inflate(layout.context, R.layout.dialog_share_family, layout)
        layout.installAccessibilityClick()
        // Swallow clicks on the container itself
        layout.setOnClickListener { view ->
            MethodTrace.enter(4383)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4383)
                return@setOnClickListener
            }

            // The coroutine body is empty, so a container click is consumed without any effect.
            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4237)
                MethodTrace.exit(4237)
            }.attachNodeHost(view)
            MethodTrace.exit(4383)
        }
        cancelView.installAccessibilityClick()
        cancelView.setOnClickListener { view ->
            MethodTrace.enter(4386)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4386)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4096)
                // Closes the sheet only when the base dialog allows cancelling; other handlers
                // reach this by calling cancelView.performClick().
                dismissIfCancelable()
                MethodTrace.exit(4096)
            }.attachNodeHost(view)
            MethodTrace.exit(4386)
        }

        qqView.installAccessibilityClick()
        qqView.setOnClickListener { view ->
            MethodTrace.enter(4330)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4330)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4376)
                // The four share options differ only in the ShareTarget they pass; the fid is the
                // one given to the constructor.
                requestShareData(fid, ShareTarget.QQ)
                MethodTrace.exit(4376)
            }.attachNodeHost(view)
            MethodTrace.exit(4330)
        }
        qzoneView.installAccessibilityClick()
        qzoneView.setOnClickListener { view ->
            MethodTrace.enter(4148)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4148)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4201)
                requestShareData(fid, ShareTarget.QZONE)
                MethodTrace.exit(4201)
            }.attachNodeHost(view)
            MethodTrace.exit(4148)
        }
        wechatView.installAccessibilityClick()
        wechatView.setOnClickListener { view ->
            MethodTrace.enter(4069)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4069)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4114)
                requestShareData(fid, ShareTarget.WEIXIN)
                MethodTrace.exit(4114)
            }.attachNodeHost(view)
            MethodTrace.exit(4069)
        }
        momentView.installAccessibilityClick()
        momentView.setOnClickListener { view ->
            MethodTrace.enter(4171)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4171)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4145)
                requestShareData(fid, ShareTarget.WEIXIN_MONMENT)
                MethodTrace.exit(4145)
            }.attachNodeHost(view)
            MethodTrace.exit(4171)
        }
        friendsView.installAccessibilityClick()
        friendsView.setOnClickListener { view ->
            MethodTrace.enter(4236)
            if (view.shouldThrottle()) {
                MethodTrace.exit(4236)
                return@setOnClickListener
            }

            GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(4071)
                // The friends option makes no network request and opens a separate dialog instead.
                openFriendsInvite()
                MethodTrace.exit(4071)
            }.attachNodeHost(view)
            MethodTrace.exit(4236)
        }
        MethodTrace.exit(4169)
    }

    /**
     * Handles the share response asynchronously. A null data payload ends silently. A payload with
     * any empty title, content, icon or url posts the failure toast and shares nothing. A failed
     * request posts the same toast.
     */
    private fun requestShareData(familyId: Int, target: ShareTarget) {
        MethodTrace.enter(4172)
        activity?.requestWithHandlers(
                FamilyApiService::class.java,
                { it.getShareInfo(familyId) },
                f@{
                    MethodTrace.enter(4247)
                    val data = it.data ?: run {
                        MethodTrace.exit(4247)
                        return@f
                    }
                    when {
                        // All four fields must be non-empty; for example, an empty icon alone is
                        // enough to cancel the share.
                        data.title.isNotEmpty() &&
                                data.content.isNotEmpty() &&
                                data.icon.isNotEmpty() &&
                                data.url.isNotEmpty() -> {
                            shareFamilyData(ShareFamilyData(
                                    data.title,
                                    data.content,
                                    data.icon,
                                    data.url,
                                    familyId
                            ), target)
                        }
                        else -> {
                            ToastUtils.postToast(getString(R.string.family_get_share_info_fail))
                        }
                    }
                    MethodTrace.exit(4247)
                },
                {
                    MethodTrace.enter(4197)
                    ToastUtils.postToast(getString(R.string.family_get_share_info_fail))
                    MethodTrace.exit(4197)
                }
        )
        MethodTrace.exit(4172)
    }

    /**
     * The invite dialog is shown only when an activity is available, but this sheet closes either
     * way.
     */
    private fun openFriendsInvite() {
        MethodTrace.enter(4174)
        activity?.run {
            FamilyInviteFriendsChatListDialog(this).show()
        }
        // Goes through the cancel listener, including its throttle check, rather than dismissing
        // directly.
        cancelView.performClick()
        MethodTrace.exit(4174)
    }

    /**
     * Builds the final share URL and content, then starts the share. Success and result arrive
     * through the callback object.
     */
    private fun shareFamilyData(data: ShareFamilyData, target: ShareTarget){
        MethodTrace.enter(4176)
        val title = data.title
        val content = data.content
        var url = data.url
        // Channel code and client version come from InkeConfig at share time, not when the dialog
        // is created.
        val cc = InkeConfig.getChannelCode()
        val cv = InkeConfig.getClientVersion()
        val shareChannel = target.toString()
        val shareId = UserManager.getInstance().uid
        val familyId = data.fid

        // Parameters are appended with a leading '&', so the server URL is expected to already
        // carry a query part. For example, "p?a=1" becomes
        // "p?a=1&cc=…&cv=…&share_channel=…&share_id=…&familyId=…&uid=…". share_id and uid both
        // hold the current user's uid.
        url += "&cc=$cc" + "&cv=$cv" + "&share_channel=$shareChannel" +
                "&share_id=$shareId" + "&familyId=${familyId}" +
                "&uid=${UserManager.getInstance().uid}"

        val shareParam = ShareContent(title, content, url)
        shareParam.setImage(ShareImage(data.icon))
        val shareClient = ShareClients.getGlobalShareClient()
        // hostActivity() supplies the activity used to launch the share.
        shareClient.share(hostActivity(), target, shareParam,
                object : ShareClient.Callback {
                    override fun onSuccess(target: ShareTarget) {
                        MethodTrace.enter(4337)
                        // A successful share closes the sheet through the same cancel path used
                        // elsewhere.
                        cancelView.performClick()
                        MethodTrace.exit(4337)
                    }

                    override fun onResult(
                            target: ShareTarget,
                            error_code: Int,
                            error: Throwable?
                    ) {
                        MethodTrace.enter(4338)
                        // Every result is logged with its target, code and error before any toast
                        // is posted.
                        LogUtils.info("type=$target, code=$error_code, error=$error".formatLogMessage())
                        // Codes 200, 201 and 202 each post their own fixed toast message; any
                        // other code is only logged.
                        when (error_code) {
                            200 -> {
                                ToastUtils.postToast("分享成功")
                            }
                            201 -> {
                                ToastUtils.postToast("分享取消")
                            }
                            202 -> {
                                ToastUtils.postToast("分享失败")
                            }
                        }
                        MethodTrace.exit(4338)
                    }
                })
        MethodTrace.exit(4176)

    }

    /**
     * Adds only tracing around the base class teardown.
     */
    override fun onDestroyView() {
        MethodTrace.enter(6901)
        super.onDestroyView()
        MethodTrace.exit(6901)
    }
}
