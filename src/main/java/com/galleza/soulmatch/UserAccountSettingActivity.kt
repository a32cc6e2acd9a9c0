/*
 * Shows an account settings screen with these rows: cache size with a clear action, the bound
 * phone number, the app version with its channel code, and actions for logout, account
 * cancellation, network diagnosis and phone binding. onCreate fills the rows, starts a log upload,
 * observes the phone bind status and registers for events. PhoneBindStatusCallback writes the
 * bound flag and the phone into the activity, and CancelClickListener later passes both on. Each
 * click listener is a nested class holding the activity. It drops throttled clicks and runs its
 * work in a main-thread coroutine attached to the clicked view. A CancelPhoneBindEvent makes the
 * activity query the bind status again.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.galleza.soulmatch.bean.BindPhoneStatusBean
import com.galleza.soulmatch.lab.LabActivity
import com.galleza.soulmatch.link.VideoLinkOne2OneActivity
import com.galleza.windmoon.AccountService
import com.galleza.windmoon.ApiUrlHelper
import com.galleza.windmoon.DeviceInfoProvider
import com.galleza.windmoon.getBindPhoneNum
import com.galleza.windmoon.clearCache
import com.galleza.windmoon.formatFileSize
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getFileSize
import com.galleza.windmoon.LayoutSizeListener as ClearCacheCallback
import com.galleza.windmoon.ClickThrottle
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.DebugLog
import com.galleza.windmoon.EventDispatcher
import com.galleza.windmoon.GlobalContext
import com.galleza.windmoon.HttpRequest
import com.galleza.windmoon.ImageCacheUtil
import com.galleza.windmoon.JsonUtils
import com.galleza.windmoon.LinkGate
import com.galleza.windmoon.LogFileProvider
import com.galleza.windmoon.LogUploader
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.NetworkDiagnoseLauncher
import com.galleza.windmoon.ResourceDirs
import com.galleza.windmoon.ServiceCenter
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.CacheDirs
import com.galleza.windmoon.ResponseWrapper
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.installAccessibilityClick
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.tenon.login.event.CancelPhoneBindEvent

import java.io.File

import kotlinx.android.synthetic.main.activity_user_account_setting.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galleza.windmoon.dispatchAction
import com.galleza.windmoon.onShare

/**
 * Layout views are reached through the Kotlin synthetic import for activity_user_account_setting,
 * so the nested listeners read them straight off the activity they hold.
 */
class UserAccountSettingActivity : BaseSettingActivity() {

    /**
     * True only while the last bind status seen was bound. CancelClickListener reads it when it
     * opens the cancellation screen.
     */
    private var bound = false
    /**
     * The bound phone with a leading 86 removed, so 8613812345678 is kept as 13812345678. It stays
     * empty while unbound and before the first status arrives.
     */
    private var phone = ""

    override fun getLayoutId() = R.layout.activity_user_account_setting

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.windowFocusChanged(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(24051)
        super.onCreate(savedInstanceState)
        // A zero-width spacer whose height equals the status bar height, so the content below
        // starts under the status bar instead of behind it.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(
            0,
            StatusBarUtil.getStatusBarHeight(this)
        )
        initSettingItems()
        showUserHeader()
        subscribePhoneBindStatus()
        // Debug packages only: the bar's right text opens LabActivity.
        if (InkeConfig.isDebugPkg) {
            settingBar?.apply {
                setRightText(resources.getString(R.string.setting_lab))
                setRightClick {
                    MethodTracer.enter(19793)
                    startActivity(Intent().setClass(context, LabActivity::class.java))
                    MethodTracer.exit(19793)
                }
            }
        }
        // Registration comes after the first bind status subscription, so the event handler never
        // runs before onCreate has observed the status once.
        registerEventBus()
        MethodTracer.exit(24051)
    }

    override fun onDestroy() {
        MethodTracer.enter(24052)
        super.onDestroy()
        unregisterEventBus()
        MethodTracer.exit(24052)
    }

    /**
     * Releases the uploader before the superclass stop runs. The upload is not started again when
     * the screen returns, because showUserHeader is called only from onCreate.
     */
    override fun onStop() {
        MethodTracer.enter(24069)
        LogUploader.getInstance().release()
        super.onStop()
        MethodTracer.exit(24069)
    }

    /**
     * Called through the EventDispatcher registration made in onCreate. It queries the bind status
     * again, observing a fresh getBindPhoneNum result with a new PhoneBindStatusCallback.
     */
    fun onEventMainThread(event: CancelPhoneBindEvent) {
        MethodTracer.enter(24071)
        DebugLog.log("event, CancelPhoneBindEvent")
        subscribePhoneBindStatus()
        MethodTracer.exit(24071)
    }


    /**
     * Logs out locally through UserManager first, then dispatches CLICK_LOGOUT to the
     * AccountService with this activity as context. Only LogoutClickListener calls it, and only
     * after its link checks.
     */
    private fun logout() {
        MethodTracer.enter(24065)
        UserManager.getInstance().logout()
        DebugLog.log(formatLogMessage("new LogOutEvent(true)"))
        ServiceCenter.get(AccountService::class.java)
            .dispatchAction(this@UserAccountSettingActivity, "CLICK_LOGOUT")
        MethodTracer.exit(24065)
    }


    private fun registerEventBus() {
        MethodTracer.enter(24054)
        // The isRegistered check keeps a repeated call from registering twice; unregisterEventBus
        // mirrors it with the opposite check.
        if (!EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().register(this)
        }
        MethodTracer.exit(24054)
    }

    private fun unregisterEventBus() {
        MethodTracer.enter(24055)
        if (EventDispatcher.getDefault().isRegistered(this)) {
            EventDispatcher.getDefault().unregister(this)
        }
        MethodTracer.exit(24055)
    }


    private fun initSettingItems() {
        MethodTracer.enter(24062)
        // Sums the image cache, the temp and local cache dirs and the gift dir. The total is
        // computed once at creation. Only a cache clear later changes the label, to "0B".
        setting_cache_size.text =
            formatFileSize(ImageCacheUtil.computeTotalSize() + getFileSize(
                File(CacheDirs.getTempDir())
            ) + getFileSize(File(CacheDirs.getLocalDir())) + getFileSize(
                ResourceDirs.getGiftDir()
            ))
        // Each action row gets the accessibility click setup and a listener that holds this
        // activity.
        setting_clear_cache.run {
            installAccessibilityClick()
            setOnClickListener(ClearCacheClickListener(this@UserAccountSettingActivity))
        }
        setting_logout.run {
            installAccessibilityClick()
            setOnClickListener(LogoutClickListener(this@UserAccountSettingActivity))
        }
        setting_cancel.run {
            installAccessibilityClick()
            setOnClickListener(CancelClickListener(this@UserAccountSettingActivity))
        }
        setting_network_diagnosis.run {
            installAccessibilityClick()
            setOnClickListener(NetworkDiagnosisClickListener(this@UserAccountSettingActivity))
        }
        // The label reads versionName(channel) with every TG removed from the channel code. For
        // example, channel TG123 with version 2.1 fills the format string with 2.1(123).
        setting_version.text = String.format(
            GlobalContext.getString(R.string.setting_current_app_version),
            "${DeviceInfoProvider.getVersionName(this)}(${InkeConfig.getChannelCode().replace("TG","")})"
        )
        MethodTracer.exit(24062)
    }

    private fun subscribePhoneBindStatus() {
        MethodTracer.enter(24072)
        // Passes this activity as the observe owner. Each result goes to
        // PhoneBindStatusCallback.onPhoneBindStatus.
        getBindPhoneNum(UserManager.getInstance().getUid())
            .observe(this, PhoneBindStatusCallback(this))
        MethodTracer.exit(24072)
    }

    /**
     * Hides four digits in the middle. 13812345678 becomes 138****5678, and 8613812345678 also
     * becomes 138****5678 because its first two characters are skipped.
     */
    private fun maskPhone(str: String): String {
        MethodTracer.enter(24077)
        try {
            // Numbers with the 86 country code keep it in front of the digits to mask
            return if (str.startsWith("86")) {
                (str.substring(2, 5) + "****" + str.substring(9, str.length))
            } else {
                (str.substring(0, 3) + "****" + str.substring(7, str.length))
            }
        } catch (e: Exception) {
            // A string too short for the substrings throws and is shown unmasked. For example,
            // 12345 fails at substring(7).
            return str
        } finally {
            MethodTracer.exit(24077)
        }
    }

    /**
     * Shows nothing itself: it only starts a log upload. The upload is tagged soulMatch and gets
     * the current uid as a string, the files from LogFileProvider and a drawable resource. onStop
     * releases the uploader.
     */
    private fun showUserHeader() {
        MethodTracer.enter(24067)
        LogUploader.getInstance().uploadLog(
            this, "soulMatch",
            "" + UserManager.getInstance().getUid(),
            LogFileProvider.getLogFiles(),
            R.drawable.pull_refresh
        )
        MethodTracer.exit(24067)
    }


    /**
     * 首先请求配置
     * 拿到配置信息使用SDK开启网络诊断
     */
    private fun requestNetworkDiagnoseConfig() {
        MethodTracer.enter(24079)
        // A fallback config parsed from an inline JSON string with ping, trace route, upload and
        // download targets. It is used when the request fails or returns no config.
        val backupConfig = JsonUtils
            .fromJson<NetworkDiagnoseConfig>(
                "{cpu_freq: 1," +
                    "http_download_list: [{max_data_size: 20971520,max_duration: 20000,max_speed: -1,url: \"http://media.example/sample/download.m4a\"}]," +
                    "http_upload_list: [{max_data_size: 20971520,max_duration: 20000,max_speed: -1,url: \"http://oss-cn-beijing.aliyuncs.com/upload-test/log/1\"}]," +
                    "nic_speed_interval: 5000," +
                    "ping_interval: 1000," +
                    "ping_list: [\"www.baidu.com\",\"service.example\"]," +
                    "ping_times: 4," +
                    "trace_route_list: [\"www.baidu.com\",\"service.example\"]" +
                    "}",
                NetworkDiagnoseConfig::class.java
            )
        // Asks the app config endpoint under the API base URL for the raw value stored under the
        // network_diagnose_config_android_sm key.
        val params = HostUpdateParam().apply {
            key = "network_diagnose_config_android_sm"
            requestUrl = "${ApiUrlHelper.getInstance().baseUrl()}/api/appconfig/get_raw"
        }
        val response = ResponseWrapper<HostUpdateData>(HostUpdateData::class.java)
        HttpRequest.get(
            params,
            response,
            null,
            0.toByte()
        ).doOnError {
            MethodTracer.enter(24158)
            NetworkDiagnoseLauncher().startNetworkCheck(this, backupConfig)
            MethodTracer.exit(24158)
        }.doOnNext {
            MethodTracer.enter(24580)
            // Either the response or its inner data may be null, and both cases fall back to
            // backupConfig, so every successful emission starts a check.
            val result = it?.data?.data ?: backupConfig
            NetworkDiagnoseLauncher().startNetworkCheck(this, result)
            MethodTracer.exit(24580)
        }.subscribe(DefaultSubscriber("网络监测失败。"))
        MethodTracer.exit(24079)
    }

    /**
     * Drops throttled clicks. It then logs out on the main thread only when LinkGate's linkCheck
     * returns true and ensureNotLinking returns false.
     */
    class LogoutClickListener(private val activity: UserAccountSettingActivity) :
        View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(11639)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTracer.exit(11639)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(10281)
                if (LinkGate.instance.linkCheck()) {
                    if (!VideoLinkOne2OneActivity.ensureNotLinking()) {
                        activity.logout()
                    }
                }
                MethodTracer.exit(10281)
            }.attachNodeHost(v)
            MethodTracer.exit(11639)
        }
    }


    /**
     * Drops throttled clicks, then starts clearCache on the main thread and drives the cache row
     * through the callback below.
     */
    class ClearCacheClickListener(private val activity: UserAccountSettingActivity) :
        View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(11712)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTracer.exit(11712)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(20149)
                // onLayoutDone swaps the size label for the progress bar; INVISIBLE keeps the
                // label's space, so the row does not resize. onHeightChanged hides the bar again
                // and shows 0B instead of recomputing the size.
                clearCache(object : ClearCacheCallback {

                    override fun onLayoutDone() {
                        MethodTracer.enter(23405)
                        activity.setting_cache_progressbar.visibility = View.VISIBLE
                        activity.setting_cache_size.visibility = View.INVISIBLE
                        MethodTracer.exit(23405)
                    }

                    override fun onHeightChanged() {
                        MethodTracer.enter(23406)
                        activity.setting_cache_progressbar.visibility = View.INVISIBLE
                        activity.setting_cache_size.text = "0B"
                        activity.setting_cache_size.visibility = View.VISIBLE
                        MethodTracer.exit(23406)
                    }
                })
                MethodTracer.exit(20149)
            }.attachNodeHost(v)
            MethodTracer.exit(11712)
        }

    }


    /**
     * Uses the same throttle and link checks as logout. It opens the cancellation screen with the
     * bound flag and the phone without its 86 prefix, both as last written by
     * PhoneBindStatusCallback. Before the first status arrives, these are false and empty.
     */
    class CancelClickListener(private val activity: UserAccountSettingActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(15535)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTracer.exit(15535)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(24923)
                if (LinkGate.instance.linkCheck()) {
                    if (!VideoLinkOne2OneActivity.ensureNotLinking())
                        UserCancellationActivity.Launcher(
                            activity,
                            activity.bound,
                            activity.phone
                        )
                            .start()
                }
                MethodTracer.exit(24923)
            }.attachNodeHost(v)
            MethodTracer.exit(15535)
        }
    }

    /**
     * Only moves the call onto the main thread. Fetching the config and starting the check both
     * happen in requestNetworkDiagnoseConfig.
     */
    class NetworkDiagnosisClickListener(private val activity: UserAccountSettingActivity) :
        View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(23131)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTracer.exit(23131)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(23047)
                activity.requestNetworkDiagnoseConfig()
                MethodTracer.exit(23047)
            }.attachNodeHost(v)
            MethodTracer.exit(23131)
        }
    }

    /**
     * Installed only on the unbound branch. It reaches the activity through the callback and calls
     * AccountService.onShare with ACCOUNT_SAFE and an empty string.
     */
    class MobileBindClickListener(private val callback: PhoneBindStatusCallback) :
        View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(24558)
            if (ClickThrottle.shouldThrottle(v)) {
                MethodTracer.exit(24558)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(24303)
                ServiceCenter.get(AccountService::class.java)
                    .onShare(
                        callback.activity,
                        "ACCOUNT_SAFE",
                        ""
                    )
                MethodTracer.exit(24303)
            }.attachNodeHost(v)
            MethodTracer.exit(24558)
        }
    }

    class PhoneBindStatusCallback(val activity: UserAccountSettingActivity) :
        DataObserver<Any?> {
        /**
         * A null value counts as unbound. A non-null value that is not a BindPhoneStatusBean fails
         * the cast and throws.
         */
        override fun onChanged(data: Any?) {
            MethodTracer.enter(24216)
            onPhoneBindStatus(data as BindPhoneStatusBean?)
            MethodTracer.exit(24216)
        }

        fun onPhoneBindStatus(result: BindPhoneStatusBean?) {
            MethodTracer.enter(24222)
            // Needs a non-null result whose bind flag is true; anything else is shown as unbound.
            if (result != null && result.bind) {
                // The unbound branch resets bound and phone.
                activity.bound = true
                activity.phone = if (result.phone.startsWith("86")) {
                    result.phone.subSequence(2, result.phone.length).toString()
                } else {
                    result.phone
                }
                // While bound, the arrow is hidden. The masked text comes from the raw phone,
                // which maskPhone handles with or without the 86 prefix.
                activity.setting_mobile_num_arrow.visibility = View.GONE
                activity.setting_mobile_num.text = activity.maskPhone(result.phone)
            } else {
                activity.bound = false
                activity.phone = ""
                activity.setting_mobile_num_arrow.visibility = View.VISIBLE
                activity.setting_mobile_num.text = "未绑定"
                // Runs each time this branch does. setOnClickListener replaces any earlier
                // listener, so repeated unbound results leave one listener on the row.
                activity.setting_mobile_bind.run {
                    installAccessibilityClick()
                    setOnClickListener(MobileBindClickListener(this@PhoneBindStatusCallback))
                }
            }
            MethodTracer.exit(24222)
        }

    }

    /**
     * Opens this screen from any Context. The init block only traces.
     */
    class Builder(private val context: Context) {

        init {
            MethodTracer.enter(23031)
            MethodTracer.exit(23031)
        }

        fun start() {
            MethodTracer.enter(23029)
            context.startActivity(
                Intent(
                    context,
                    UserAccountSettingActivity::class.java
                )
            )
            MethodTracer.exit(23029)
        }

    }
}
