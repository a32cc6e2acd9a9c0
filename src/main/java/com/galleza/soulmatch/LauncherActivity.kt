/*
 * Runs the app's cold start. After a low-memory check, it sends re-launched tasks and "linkedme"
 * deep links straight on; otherwise it shows a one-time privacy consent dialog, waits for the API
 * host configuration, asks for startup permissions and finally hands the intent's scheme to
 * SchemeDispatcher. Control passes from onCreate to doOnCreate and the consent callback, then to
 * alreadyLoadContentView, either directly or through HostUpdateListener. It then goes through the
 * permission callbacks, or onResume after a trip to system settings, and every path ends in
 * afterHasStartPermission. The Boolean fields carry state between these steps and the nested
 * listener classes.
 */
package com.galleza.soulmatch

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.business.push.passthrough.PushModel
import com.galleza.soulmatch.linkedme.LinkedMESchemaActivity
import com.galleza.windmoon.ApiUrlHelper
import com.galleza.windmoon.StorageDirs
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.DeviceIdManager
import com.galleza.windmoon.DialogShower
import com.galleza.windmoon.FastClickChecker
import com.galleza.windmoon.LaunchChecker
import com.galleza.windmoon.LaunchLog
import com.galleza.windmoon.AlertMessageCenter
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.OaidHelper
import com.galleza.windmoon.PermissionDialogs
import com.galleza.windmoon.PermissionMonitor
import com.galleza.windmoon.PermissionRequester
import com.galleza.windmoon.PermissionUtil
import com.galleza.windmoon.PreferenceStore
import com.galleza.windmoon.PrivacyDialog
import com.galleza.windmoon.PushTracker
import com.galleza.windmoon.ResHelper
import com.galleza.windmoon.SchemeDispatcher
import com.galleza.windmoon.ServiceRegistry
import com.galleza.windmoon.ToastHelper
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.WebPageService
import com.galleza.windmoon.WebRouterHolder
import com.quavatro.ingkee.base.ui.dialog.InkeDialogOneButton
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.ingkee.serviceinfo.HostUpdateManager
import java.lang.ref.WeakReference

class LauncherActivity : BaseActivity(), PermissionRequester.PermissionCallbacks {

    /**
     * Set once onPermissionsGranted sees every permission held. onPermissionsDenied checks it so
     * that a later storage-only denial does not run afterHasStartPermission a second time.
     */
    var hasProcessPermissionsGranted = false
    /**
     * Set at the end of alreadyLoadContentView. HostUpdateListener.onSuccess skips loading when it
     * is true, so the content is not loaded twice.
     */
    private var hasLoadUI = false
    private var permissionRequested = false
    /**
     * Set when a permission dialog sends the user to app settings, so that onResume re-checks
     * permissions on return.
     */
    private var isPermissionBack = false

    /**
     * Holds the "isFirstLaunch" flag. afterHasStartPermission clears it, and onPermissionsDenied
     * reads it with a default of true.
     */
    private val launchPreferences = PreferenceStore("launch")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Startup continues only when the checker's callback reports true.
        LaunchChecker.checkLowMemory(this) {
            if (it) {
                doOnCreate()
            }
        }
    }

    private fun doOnCreate() {
        // An existing task was brought forward. Push tracking and scheme dispatch run without the
        // launcher UI, and the activity finishes at once; an intent with no data dispatches an
        // empty scheme.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            AppLog.info(LaunchLog.format("后台启动"))
            reportPushClickTracker()
            val scheme = intent.data?.toString() ?: ""
            SchemeDispatcher.navigate(this@LauncherActivity, scheme)
            finish()
        } else {
            val host = intent.data?.host
            // The deep link is forwarded with the same data Uri to LinkedMESchemaActivity, and
            // this activity finishes.
            if ("linkedme" == host) {
                AppLog.info(LaunchLog.format("LinkME响应H5点击启动"))
                val intent = Intent(this@LauncherActivity, LinkedMESchemaActivity::class.java)
                intent.data = this@LauncherActivity.intent.data
                startActivity(intent)
                finish()
            } else {
                AppLog.info(LaunchLog.format("正常冷启动"))
                setContentView(R.layout.activity_launcher)
                // Everything in this block waits for privacy consent. Posting to the decor view
                // defers loading until after the current message, and a host that is not ready is
                // fetched first through a weakly held listener.
                showLaunchPrivacy {
                    if (ApiUrlHelper.getInstance().isHostReady()) {
                        val view = window.decorView
                        view.post { alreadyLoadContentView() }
                    } else {
                        HostUpdateManager
                                .requestUpdate(HostUpdateListener(this@LauncherActivity))
                    }
                    AlertMessageCenter.registerWarnListener()
                }
            }
        }
        // Runs on all three branches, including the ones that have already called finish.
        initContentViewerProcess()
    }

    private fun reportPushClickTracker() {
        // Missing extras or a missing "pushModel" key skip tracking. A JSON parse failure is
        // logged only in debug builds and otherwise swallowed, so a bad payload never stops the
        // launch.
        intent.extras?.run {
            val jsonStr = getString("pushModel")
            if (jsonStr != null) {
                val pushModel = try {
                    AppUtils.getGson().fromJson(jsonStr, PushModel::class.java)
                } catch (e: Exception) {
                    if (InkeConfig.isDebugPkg) {
                        AppLog.errorLine(e.toString())
                    }
                    null
                }
                pushModel?.let {
                    PushTracker.trackPushClick(it)
                }
            }
        }
    }

    private fun initContentViewerProcess() {
        // Looper.getQueue needs API 23, so older devices never start the service. Returning false
        // removes the idle handler, so the service starts once, on the first idle moment of the
        // main queue.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper.getMainLooper().queue.addIdleHandler {
                startService(Intent(this, LaunchContentViewerService::class.java))
                false
            }
        }
    }

    private fun showLaunchPrivacy(callback: () -> Unit) {
        val spLaunchPrivacy = getSharedPreferences(
            packageName + ".launch.privacy",
                Context.MODE_PRIVATE)
        // The preference key is built at runtime by decryptString. PrivacyAgreeListener repeats
        // the identical call, and the two must stay the same, or the flag written on agreement
        // would not be the one read here.
        val keyPrivacyAgreed = decryptString(byteArrayOf(-113, -118, -126, -114, -115, -116, -117, -124, -127, -118,
                -121, -119, -126, -120, -124, -121, -122, -123, -127, -125, -124, -125, -126, -127), null, null,
                126 - TextUtils.indexOf("", '0')).intern()
        // A missing flag reads as false, so a first launch or cleared app data shows the dialog.
        if (!spLaunchPrivacy.getBoolean(keyPrivacyAgreed, false)) {
            doShowPrivacy(callback, spLaunchPrivacy)
        } else {
            callback()
        }
    }

    private fun doShowPrivacy(callback: () -> Unit, spLaunchPrivacy: SharedPreferences) {
        val dialog = InkeDialogTwoButton(this)
        // Back presses and outside taps are ignored, so the user must choose a button: left
        // finishes the activity, right stores consent and continues.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setTitleEnabled(true)
        dialog.setTitleText("个人信息保护指引")
        dialog.setContentText(getPrivacyContent())
        dialog.contentView.run {
            gravity = Gravity.LEFT
            // LinkMovementMethod lets the ClickableSpans in the content receive taps, and the
            // transparent highlight hides the pressed-link background.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        dialog.setLeftText("不同意")
        dialog.setLeftTextColor(Color.parseColor("#666666"))
        dialog.setRightText("同意")
        dialog.setRightTextColor(Color.parseColor("#DB8CFD"))
        dialog.setOnBtnClickListener(PrivacyAgreeListener(this, spLaunchPrivacy, callback))
        DialogShower.show(dialog)
    }

    private fun getPrivacyContent(): SpannableStringBuilder {
        val builder = SpannableStringBuilder("感谢您使用示例应用，")
        builder.append("欢迎您点击查看")
        // Opens the agreement page through the WebRouterHolder router when one is set, otherwise
        // through WebPageService from ServiceRegistry. FastClickChecker drops repeated taps on the
        // same widget.
        builder.append("《用户服务协议》", object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (FastClickChecker.isFastClick(widget)) {
                    return
                }
                val url = ResHelper.getString(R.string.url_inke_secret)
                val title = ResHelper.getString(R.string.login_terms_suffix)
                WebRouterHolder.router?.run {
                    open(this@LauncherActivity, url, title, false)
                } ?: ServiceRegistry.get(WebPageService::class.java)
                    .open(this@LauncherActivity, url, title, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("和")
        // Same routing and fast-click guard as the agreement link, kept in a separate span class.
        builder.append("《隐私政策》", PrivacyPolicySpan(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append("，如您同意，请点击“同意”并接受我们的服务，感谢您的信任！")
                .append("\n")
        builder.append("我们非常重视隐私和个人信息保护。在您使用的过程中，我们可能会对您部分个人信息进行收集、使用和共享。")
                .append("\n")
        builder.append("1.我们可能会申请系统设备权限收集设备信息、日志信息，用于信息推送和安全风控，并申请存储权限，用于下载及缓存相关文件。")
                .append("\n")
        builder.append("2.我们可能会申请位置权限，用于帮助你在发布的信息中展示位置或丰富信息推荐维度。")
                .append("\n")
        builder.append("3.上述权限以及摄像头、麦克风、相册、存储空间、GPS等敏感权限均不会默认或强制开启收集信息。")
                .append("\n")
        builder.append("4.未经您同意，我们不会出售或出租您的任何信息。")
                .append("\n")
        builder.append("5.您可以访问、更正、删除个人信息，我们也提供账户注销、投诉方式。")
                .append("\n")
        return builder
    }

    /**
     * The activity is held weakly so a late host callback does not keep it alive. Both callbacks
     * do nothing if it has been collected or is finishing.
     */
    class HostUpdateListener(launcher: LauncherActivity) : HostUpdateManager.HostUpdateCallback {
        private val activityRef = WeakReference<LauncherActivity>(launcher)

        override fun onSuccess() {
            activityRef.get()?.takeIf { !it.isFinishing }?.run {
                if (!hasLoadUI) {
                    // runOnUiThread moves to the main thread if needed, and LoadContentRunnable
                    // posts to the decor view once more, matching the direct path in doOnCreate.
                    runOnUiThread(LoadContentRunnable(this))
                }
            }
        }

        override fun onFailure(throwable: Throwable) {
            Log.e(AppUtils.tagOf(this), "获取HOST配置失败：", throwable)
            activityRef.get()?.takeIf { !it.isFinishing }?.run {
                // A failed host fetch is not retried: the user sees a toast and the launcher
                // closes.
                runOnUiThread(ConfigErrorRunnable(this))
            }
        }
    }

    class LoadContentRunnable(private val activity: LauncherActivity): Runnable {
        override fun run() {
            val decorView = activity.window.decorView
            decorView.post {
                activity.alreadyLoadContentView()
            }
        }
    }

    class ConfigErrorRunnable(private val activity: LauncherActivity): Runnable {
        override fun run() {
            // Uses the application context, so the toast still shows after the activity finishes.
            ToastHelper.show(ResHelper.getAppContext(),
                    "获取配置信息失败，退出重试！", 2000)
            activity.finish()
        }
    }

    private class PrivacyPolicySpan(val activity: LauncherActivity) : ClickableSpan() {
        override fun onClick(widget: View) {
            if (FastClickChecker.isFastClick(widget)) {
                return
            }
            val url = ResHelper.getString(R.string.url_inke_privacy)
            val title = ResHelper.getString(R.string.login_terms_secret)
            WebRouterHolder.router?.run {
                open(activity, url, title, false)
            } ?: ServiceRegistry.get(WebPageService::class.java)
                .open(activity, url, title, false)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private class PermissionDialogCallback(val activity: LauncherActivity) :
            InkeDialogOneButton.OnConfirmListener {
        /**
         * Sets isPermissionBack during the tap, before the settings screen opens, so the onResume
         * that follows the user's return re-checks permissions.
         */
        override fun onConfirm(dialog: Dialog) {
            dialog.setCancelable(false)
            activity.isPermissionBack = true
            PermissionUtil.openAppSettings(activity)

            dialog.cancel()
        }
    }

    private class PrivacyAgreeListener(val activity: LauncherActivity, val sp: SharedPreferences, val callback: Function0<Unit>): OnLibBtnClickListener{
        override fun onRightBtn(v: View?) {
            // commit writes synchronously, so the consent flag is stored before the launch
            // continues through the callback.
            sp.edit().putBoolean(decryptString(byteArrayOf(-113, -118, -126, -114, -115, -116, -117, -124, -127, -118,
                    -121, -119, -126, -120, -124, -121, -122, -123, -127, -125, -124, -125, -126, -127), null, null,
                    126 - TextUtils.indexOf("", '0')).intern(), true).commit()
            callback.invoke()
        }

        override fun onLeftBtn(view: View) {
            // Declining consent closes the launcher with no flag stored, so the dialog appears
            // again next time.
            activity.finish()
        }

    }

    private class PermissionRetryCallback(val activity: LauncherActivity) :
            InkeDialogOneButton.OnConfirmListener {
        /**
         * Does the same as PermissionDialogCallback. It is used from onPermissionsDenied, and the
         * flag is also set before control returns.
         */
        override fun onConfirm(dialog: Dialog) {
            dialog.setCancelable(false)
            PermissionUtil.openAppSettings(activity)
            activity.isPermissionBack = true
            dialog.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // While permissions are still missing, every return from settings shows the dialog again.
        // Once all are held, the launch continues.
        if (isPermissionBack) {
            if (!PermissionUtil.hasAllPermissions()) {
                showToPermissionSetDialog()
            } else {
                permissionRequested = false
                PermissionMonitor.onPermissionGranted()
                afterHasStartPermission()
            }
        }
    }

    private fun alreadyLoadContentView() {
        // When the startup check fails, only the denied startup permissions are requested under
        // code 100. A logged-in user is also asked for location, video and phone permissions in
        // the same request. A null or empty denied list requests nothing and does not continue
        // here.
        if (!PermissionUtil.checkPermissions(true)) {
            val permissions = PermissionUtil.getDeniedPerms(PermissionUtil.getStartPerms())
            if (permissions != null && permissions.isNotEmpty()) {
                permissionRequested = true
                val has = UserManager.ins().isLogin()
                AppLog.info(LaunchLog.format("[launcher ] request Permission: " +
                        permissions.contentToString() + ", isLogin=${has}"))
                PermissionRequester.requestPermissions(this,
                        ResHelper
                            .getString(R.string.apply_for_permission), 100,
                        *(permissions + if (has) {
                            PermissionUtil.locationPerms +
                                PermissionUtil.videoPerms + PermissionUtil.phonePerms
                        } else emptyArray()))
            }
        } else {
            afterHasStartPermission()
        }
        // Set on every path, whether permissions were requested or the launch continued.
        hasLoadUI = true
    }

    private fun afterHasStartPermission() {
        launchPreferences.putValue("isFirstLaunch", false, false)
        PermissionMonitor.initialize(application)
        // The privacy preload runs only when a user id greater than zero is present.
        if (UserManager.ins().getUid() > 0) {
            PrivacyDialog.preLoadPrivacy()
        }

        // A blank OAID is not passed to DeviceIdManager.
        OaidHelper.getOaid().run {
            if (isNotBlank()) {
                DeviceIdManager.getInstance().setOaid(this)
            }
        }

        AppLog.info(LaunchLog.format("直接启动"))
        reportPushClickTracker()
        val scheme = intent.data?.toString() ?: ""
        // The observer is registered with observeForever, so it is not bound to this activity's
        // lifecycle. The launcher finishes only when the emitted value is true.
        SchemeDispatcher.navigate(this@LauncherActivity, scheme)
            .observeForever {
                if (it == true) {
                    finish()
                }
            }
    }

    /**
     * 提示到设置权限界面
     */
    private fun showToPermissionSetDialog() {
        // Showing a dialog on a finishing or destroyed activity is skipped.
        if (isFinishing || isDestroyed) {
            return
        }
        PermissionDialogs.showOneButtonDialog(this,
                PermissionUtil.getPermissionTip(this),
                "去允许", PermissionDialogCallback(this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // PermissionRequester splits the result and calls back onPermissionsGranted and
        // onPermissionsDenied on this activity.
        PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // A partial grant does nothing here; the launch continues only when hasAllPermissions is
        // true.
        if (PermissionUtil.hasAllPermissions()) {
            hasProcessPermissionsGranted = true
            permissionRequested = false
            PermissionMonitor.onPermissionGranted()
            StorageDirs.ensureAllDirs()
            afterHasStartPermission()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Storage is the only denial. Example: on a fresh install with storage denied,
        // isFirstLaunch is still true, so the directories are created, and afterHasStartPermission
        // then clears the flag.
        if (PermissionUtil.hasStoragePermissionsOnly(perms)) {
            if (!hasProcessPermissionsGranted) {
                if (launchPreferences.getValue("isFirstLaunch", true)) {
                    StorageDirs.ensureAllDirs()
                }
                afterHasStartPermission()
            }
            return
        }
        // If any denied permission is a startup permission, the settings dialog is shown. Denials
        // of only the extra location, video or phone permissions show nothing and do not continue
        // the launch from here.
        perms.firstOrNull {
            PermissionUtil.getStartPerms().contains(it)
        }?.run {
            if (isFinishing || isDestroyed) {
                return
            }
            PermissionDialogs.showOneButtonDialog(this@LauncherActivity,
                    PermissionUtil.getPermissionTip(this@LauncherActivity), "去允许",
                    PermissionRetryCallback(this@LauncherActivity))
        }
    }

    override fun finish() {
        super.finish()
        // Zero animation resources make the launcher disappear without a transition.
        overridePendingTransition(0, 0)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTracer.onWindowFocusChanged(this, hasFocus)
    }

    companion object {
        /**
         * Because initCipherTables sets useBinder, the ByteArray branch runs. It reads the input
         * from last to first, uses each value plus c as an index into cipherTable, and subtracts
         * cipherShift from that entry's char code. A null array on the chosen branch fails
         * checkNotNull with IllegalStateException, and an index outside the table throws.
         */
        private fun decryptString(b1: ByteArray?, c1: CharArray?, c2: IntArray?, c: Int): String {
            val table = cipherTable
            val n = cipherShift
            if (useBinder) {
                val b = checkNotNull(b1)
                return String(CharArray(b.size) { i -> (table[b[b.size - 1 - i] + c].code - n).toChar() })
            }
            if (decodeFlag) {
                val ch1 = checkNotNull(c1)
                return String(CharArray(ch1.size) { i -> (table[ch1[ch1.size - 1 - i].code - c].code - n).toChar() })
            }
            val ch2 = checkNotNull(c2)
            return String(CharArray(ch2.size) { i -> (table[ch2[ch2.size - 1 - i] - c].code - n).toChar() })
        }
        private var decodeFlag: Boolean = false
        private var cipherShift: Int = 0
        private var cipherTable = charArrayOf()
        private var useBinder: Boolean = false

        /**
         * Runs when the companion object is first initialized, so the table and flags are set
         * before any decryptString call.
         */
        init {
            initCipherTables()
        }
        @JvmStatic fun initCipherTables() {
            cipherShift = 63
            decodeFlag = true
            cipherTable = charArrayOf(
                '\u00a7', '\u00a0', '\u00b2', '\u009e', '\u00ae', '\u00b6', '\u00ad', '\u00ab', '\u00b4',
                '\u00a2', '\u00af', '\u00b1', '\u00a8', '\u00b5', '\u00b8'
            )
            useBinder = true
        }
    }
}
