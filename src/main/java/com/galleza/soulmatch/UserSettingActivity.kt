/*
 * Builds a user settings screen whose rows each open another screen or web page, or run a
 * camera-permission-gated beauty setting, an update check or logout. onCreate sizes the status-bar
 * spacer, attaches one listener per row, starts a version check against the app host that shows or
 * hides an update badge, and may hide the price row. Every listener follows the same pattern:
 * return early if ClickThrottle says to, launch the action on the main dispatcher in GlobalScope,
 * then pass the job and view to ViewClickHelpers. The camera permission request uses request code
 * 2, and the PermissionCallbacks overrides act only on that code.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import com.galleza.soulmatch.link.UserBeautySettingActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.soulmatch.update.AppUpdateUtils
import com.galleza.windmoon.HostManager
import com.galleza.windmoon.LinkGate
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.LoggedInUser
import com.galleza.windmoon.DebugLog
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.LogoutService
import com.galleza.windmoon.ViewClickHelpers
import com.galleza.windmoon.PermissionHelper
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.ResourceHelper
import com.galleza.windmoon.ServiceCenter
import com.galleza.windmoon.StatusBarHelper
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserStateManager
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galleza.windmoon.handleMessage

/**
 * Implements PermissionHelper.PermissionCallbacks so that permission results forwarded to
 * PermissionHelper come back to onPermissionsGranted or onPermissionsDenied here.
 */
class UserSettingActivity : BaseSettingActivity(), PermissionHelper.PermissionCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the spacer's height to the status bar height so the content below it starts under
        // the bar; the width of 0 is left to the parent LinearLayout.
        findViewById<Space>(R.id.statusBarSpace)
                .layoutParams = LinearLayout.LayoutParams(0, StatusBarHelper.getStatusBarHeight(this))
        // Each row gets ViewClickHelpers.K0 before its listener; each listener holds this activity
        // so it can start the next screen from it.
        findViewById<LinearLayout>(R.id.userPagePriceSetting).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(PriceSettingClickListener(this))
        }
        findViewById<LinearLayout>(R.id.userPagePrivacySetting).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(PrivacySettingClickListener(this))
        }
        findViewById<LinearLayout>(R.id.userPageNotifySetting).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(NotifySettingClickListener(this))
        }
        findViewById<LinearLayout>(R.id.userPageBlockList).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(BlockListClickListener(this))
        }
        findViewById<LinearLayout>(R.id.userPageAboutUs).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(AboutUsClickListener(this))
        }
        findViewById<LinearLayout>(R.id.userPageSideSetting).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(AccountSettingClickListener(this))
        }

        // 登出
        findViewById<TextView>(R.id.userPageLogout).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(LogoutClickListener(this))
        }

        // 检查是否需要升级
        val manager: HostManager = HostManager.getInstance()
        // The url is built even when host is null or blank, but it is only used after a non-blank
        // check, both here and in UpdateClickListener. For example, host "H" gives
        // "H/api/public/check_version".
        val host = manager.appHost
        val url = "$host/api/public/check_version"
        if (!host.isNullOrBlank()) {
            AppUpdateUtils.checkUpdateWithCallback(this, url) {
                // Posts back to the UI thread so the badge visibility is always changed there,
                // whatever thread the update callback runs on.
                runOnUiThread {
                    findViewById<TextView>(R.id.userPageUpdateTips).let { tv ->
                        if (it.isHasUpdate) {
                            tv.visibility = View.VISIBLE
                        } else {
                            // GONE rather than INVISIBLE, so the badge takes no space when there
                            // is no update.
                            tv.visibility = View.GONE
                        }
                    }
                }
            }
        }
        findViewById<LinearLayout>(R.id.userPageUpdate).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(UpdateClickListener(this, host, url))
        }
        findViewById<LinearLayout>(R.id.beautySetting).let {
            ViewClickHelpers.K0(it)
            it.setOnClickListener(BeautySettingClickListener(this))
        }
        // Runs after the price row already has its listener; when the row is hidden it cannot be
        // clicked.
        hideUnsupportedPriceSetting()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes this activity as the callbacks receiver, which is how request code 2 reaches
        // onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    private fun hideUnsupportedPriceSetting() {
        // Hides both the row and its divider only when isReady() is true; otherwise the layout's
        // own visibility stays.
        if (UserStateManager.instance.isReady()) {
            findViewById<LinearLayout>(R.id.userPagePriceSetting).visibility = View.GONE
            findViewById<View>(R.id.userPagePriceSettingDivider).visibility = View.GONE
        }
    }

    private fun openBeautySettingWithCheck() {
        // Stops with no screen and no permission prompt whenever ensureNotLinking() returns true.
        if (VideoLinkOne2OneActivity.ensureNotLinking()) return
        // With CAMERA already granted the beauty screen opens at once; otherwise the request goes
        // out with code 2 and the outcome arrives later through the permission callbacks.
        if (PermissionHelper.hasPermissions(android.Manifest.permission.CAMERA)) {
            UserBeautySettingActivity.start(this@UserSettingActivity)
        } else {
            PermissionRequester.requestPermissions(this, arrayOf(android.Manifest.permission.CAMERA), 2)
        }
    }

    /**
     * Starts UserSettingActivity from the given context with an explicit intent that carries no
     * extras.
     */
    class Builder constructor(private val context: Context) {
        fun handleMessage() {
            val intent = Intent(context, UserSettingActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>?) {
        // Only request code 2, the camera request from openBeautySettingWithCheck, is handled;
        // other codes are ignored. The toast asks the user to turn on camera permission.
        if (requestCode == 2) {
            ToastHelper.postToast("请打开相机权限")
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>?) {
        // On a grant for code 2 this opens the same beauty screen as the direct path in
        // openBeautySettingWithCheck.
        if (requestCode == 2) {
            UserBeautySettingActivity.start(this@UserSettingActivity)
        }
    }

    private class AboutUsClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // A throttled click returns before any coroutine is launched, so nothing is passed to
            // ViewClickHelpers for it.
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // The page URL comes from a string resource, and long-click is switched off before
                // the page opens without the usual limit.
                val param = WebKitParam(ResourceHelper.getString(R.string.url_about_us), true).apply {
                    canLongClick = false
                }
                InKeWebActivity.openLinkNoLimit(activity, param)
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    //黑名单
    private class BlockListClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // 黑名单
                BlockListActivity.Builder(activity).start()
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    private class NotifySettingClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                NotifySettingActivity.start(activity)
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    // 美颜设置
    private class BeautySettingClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Delegates to the activity so that the linking check and the camera permission
                // check run before the beauty screen opens.
                activity.openBeautySettingWithCheck()
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    // 升级
    private class UpdateClickListener constructor(
            private val activity: UserSettingActivity,
            private val host: String?,
            private val url: String
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // host was captured when onCreate built the listener. A null or blank host shows
                // the toast "数据出错，请稍后重试" (data error, please retry later) instead of running the
                // update check, with the source tag "setting".
                if (!host.isNullOrBlank()) {
                    AppUpdateUtils.checkNewVersion(activity, "setting", url)
                } else {
                    ToastHelper
                            .postToast("数据出错，请稍后重试")
                }
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    // 账户设置
    private class AccountSettingClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                UserAccountSettingActivity.Builder(activity).start()
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    // 设置视频价格
    private class PriceSettingClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // Uses the same pattern as the About Us row, with the link-price page URL taken
                // from resources.
                val param = WebKitParam(ResourceHelper.getString(R.string.url_set_link_price), true).apply {
                    canLongClick = false
                }
                InKeWebActivity.openLinkNoLimit(activity, param)
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    private class PrivacySettingClickListener constructor(
            private val activity: UserSettingActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                PrivacySettingActivity.start(activity)
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }

    // 退出
    private class LogoutClickListener
    constructor(private val activity: UserSettingActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            if (ClickThrottle.shouldThrottle(v)) return
            val job = GlobalScope.launch(Dispatchers.Main) {
                // 退出登录
                DebugLog.log(LogFormatter.formatLogMessage("new LogOutEvent(true)"))
                // 视频连麦中直接返回
                if (LinkGate.instance.linkCheck() &&
                        !VideoLinkOne2OneActivity.ensureNotLinking()) {
                    // This LoggedInUser call runs first, and then "CLICK_LOGOUT" is sent to the
                    // LogoutService obtained from ServiceCenter, with this activity.
                    LoggedInUser.K0().`XI$XI`()
                    ServiceCenter.get(LogoutService::class.java).handleMessage(activity, "CLICK_LOGOUT")
                }
            }
            ViewClickHelpers.`K0$XI`(job, v)
        }
    }
}
