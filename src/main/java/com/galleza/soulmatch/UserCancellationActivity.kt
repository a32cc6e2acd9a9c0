/*
 * Runs the account-cancellation screen: the user ticks an agreement to enable the cancel button,
 * and pressing it either opens a phone verify or bind flow or, once verified, asks for
 * confirmation and sends the unregister request. Launcher writes the intent extras that
 * readArguments reads back, so bindPhone and phoneNum come from whoever starts the screen. The
 * verified flag starts false and is set only by the two event-bus handlers, so registration
 * happens in onCreate and is undone in onDestroy. A successful unregister advances the
 * ViewSwitcher and logs the user out.
 */
package com.galleza.soulmatch

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.ViewSwitcher
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.AccountCancelTagExtractor
import com.galleza.windmoon.AccountService
import com.galleza.windmoon.ApiConfig
import com.galleza.windmoon.EventBus
import com.galleza.windmoon.HttpResult
import com.galleza.windmoon.MethodDispatcher
import com.galleza.windmoon.ApiResult
import com.galleza.windmoon.ApiRequester
import com.galleza.windmoon.UserApi
import com.galleza.windmoon.StatusBarUtil
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.dismissSafely as closeDialog
import com.galleza.windmoon.showSafely as displayDialog
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getShareImage
import com.galleza.windmoon.installAccessibilityClick
import com.galleza.windmoon.logMsg
import com.galleza.windmoon.postToast
import com.galleza.windmoon.RequestSender.sendListRequest
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.ingkee.base.ui.dialog.LoadingDialog
import com.quavatro.ingkee.common.plugin.model.BaseModel
import com.quavatro.ingkee.mechanism.http.build.InkeDefineUrlBuilder
import com.quavatro.ingkee.network.http.DefaultSubscriber
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.tenon.login.event.CancelPhoneBindEvent
import com.quavatro.tenon.login.event.VerifyPhoneBindEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galleza.windmoon.handleAction
import com.galleza.windmoon.onShare

class UserCancellationActivity : BaseActivity() {

    /**
     * Set only by showVerified and never reset; proceed reads it to choose between the
     * confirmation dialog and the verify or bind flow.
     */
    private var verified = false
    /**
     * Stays false when the extras are missing, which sends proceed down the bind branch.
     */
    private var bindPhone = false
    /**
     * Defaults to an empty string and is passed on only in the verify branch of proceed.
     */
    private var phoneNum = ""

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodDispatcher.onWindowFocusChanged(this, hasFocus)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Method bodies here pair MethodDispatcher.enter with an exit that uses the same number,
        // and the early returns below call exit first; keep that pairing when adding return paths.
        MethodDispatcher.enter(23484)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_cancellation)
        val statusBarSpace = findViewById<Space>(R.id.statusBarSpace)
        // Width 0 with the status bar's height, so the Space pushes content below the transparent
        // status bar requested by isStatusBarColorTransparent.
        statusBarSpace.layoutParams = LinearLayout.LayoutParams(
            0,
            StatusBarUtil.getStatusBarHeight(this)
        )
        findViewById<UserSettingBar>(R.id.titleBar).setLeftClick {
            MethodDispatcher.enter(23036)
            finish()
            MethodDispatcher.exit(23036)
        }
        // The request is asynchronous; the warning text changes only if a usable reply arrives,
        // otherwise the layout's own text stays.
        loadRestoreTips()
        readArguments(intent.extras)
        findViewById<TextView>(R.id.agreement).run {
            installAccessibilityClick(this)
            setOnClickListener { v ->
                MethodDispatcher.enter(16512)
                // A throttled tap returns at once, so rapid taps cannot toggle the agreement
                // twice.
                if (v.shouldThrottle()) {
                    MethodDispatcher.exit(16512)
                    return@setOnClickListener
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodDispatcher.enter(8350)
                    // Flips the selection and makes the cancel button's enabled state mirror it:
                    // the first tap selects and enables, a second tap deselects and disables.
                    this@UserCancellationActivity.findViewById<TextView>(R.id.agreement).let {
                        it.isSelected = !it.isSelected
                    }
                    this@UserCancellationActivity.findViewById<TextView>(R.id.cancellation)
                        .isEnabled = this@UserCancellationActivity.findViewById<TextView>(R.id.agreement).isSelected
                    MethodDispatcher.exit(8350)
                }.attachNodeHost(v)
                MethodDispatcher.exit(16512)
            }
        }
        findViewById<TextView>(R.id.cancellation).run {
            installAccessibilityClick(this)
            // The listener is nested in this activity, so it may call the private proceed on the
            // instance it holds.
            setOnClickListener(Launcher.CancelClickListener(this@UserCancellationActivity))
        }
        // Registered after the views exist, because the event handlers look up the verified
        // TextView.
        registerEventBus()
        MethodDispatcher.exit(23484)
    }

    override fun onDestroy() {
        MethodDispatcher.enter(23485)
        super.onDestroy()
        unregisterEventBus()
        MethodDispatcher.exit(23485)
    }

    private fun registerEventBus() {
        MethodDispatcher.enter(23487)
        // The isRegistered check makes a repeated call a no-op instead of a second registration;
        // unregisterEventBus mirrors it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        MethodDispatcher.exit(23487)
    }

    private fun unregisterEventBus() {
        MethodDispatcher.enter(23488)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        MethodDispatcher.exit(23488)
    }

    /**
     * A cancelled bind and a verified bind both end in showVerified, so either event lets the next
     * cancel press reach the confirmation dialog.
     */
    fun onEventMainThread(event: CancelPhoneBindEvent) {
        MethodDispatcher.enter(23489)
        formatLogMessage("event, CancelPhoneBindEvent")
        showVerified()
        MethodDispatcher.exit(23489)
    }

    fun onEventMainThread(event: VerifyPhoneBindEvent) {
        MethodDispatcher.enter(23490)
        formatLogMessage("event, VerifyPhoneBindEvent")
        showVerified()
        MethodDispatcher.exit(23490)
    }

    private fun showVerified() {
        MethodDispatcher.enter(23491)
        verified = true
        // Once shown, the label stays visible for the rest of the screen's life.
        findViewById<TextView>(R.id.verified).visibility = View.VISIBLE
        MethodDispatcher.exit(23491)
    }

    private fun readArguments(bundle: Bundle?) {
        MethodDispatcher.enter(23494)
        // A null bundle skips both reads and keeps the field defaults.
        bundle?.run {
            val keys = Launcher.Companion
            this@UserCancellationActivity.bindPhone = getBoolean(keys.bindPhoneKey)
            // The default argument makes a missing key yield an empty string instead of null.
            this@UserCancellationActivity.phoneNum = getString(keys.phoneNumKey, "")
        }
        MethodDispatcher.exit(23494)
    }

    // Once the phone is verified, ask for final confirmation; otherwise open the verify or bind flow.
    private fun proceed() {
        MethodDispatcher.enter(23498)
        // Checked first, so after either bind event the verify or bind flow is never opened again.
        if (verified) {
            showConfirmDialog()
            MethodDispatcher.exit(23498)
            return
        }
        if (bindPhone) {
            // With a bound phone the verify flow gets the number; otherwise the bind flow gets an
            // empty argument. Their outcome returns through the event handlers.
            getShareImage(AccountCancelTagExtractor::class.java)
                .onShare(this, "ACCOUNT_CANCEL_VERIFY", phoneNum)
        } else {
            getShareImage(AccountCancelTagExtractor::class.java)
                .onShare(this, "ACCOUNT_CANCEL_BIND", "")
        }
        MethodDispatcher.exit(23498)
    }

    private fun showConfirmDialog() {
        MethodDispatcher.enter(23499)
        InkeDialogTwoButton(this).run {
            // Fixed warning text shown above the two buttons.
            setContent("注销冷静期后将清空账号信息且无法恢复，将不可再重新登录或注册风月交友。")
            // An #AARRGGBB string whose FF alpha makes the confirm text opaque.
            setConfirmTextColor(Color.parseColor("#FFF34F64"))
            setOnBtnClickListener(object : InkeDialogTwoButton.OnBtnClickListener {
                override fun onConfirm(inkeDialog: InkeDialogTwoButton) {
                    MethodDispatcher.enter(18503)
                    // The dialog closes before the request starts, so only the loading dialog is
                    // on screen while it runs.
                    closeDialog(inkeDialog)
                    submitCancellation()
                    MethodDispatcher.exit(18503)
                }

                override fun onCancel(inkeDialog: InkeDialogTwoButton) {
                    MethodDispatcher.enter(18505)
                    closeDialog(inkeDialog)
                    MethodDispatcher.exit(18505)
                }
            })
            displayDialog(this)
        }
        MethodDispatcher.exit(23499)
    }

    private fun loadRestoreTips() {
        MethodDispatcher.enter(23501)
        ApiRequester.request(
            UserApi::class.java,
            { cacheKey -> cacheKey.getRestoreRegisterText() },
            onComplete = { it: ApiResult<String>? ->
                MethodDispatcher.enter(9067)
                if (it != null && it.errorCode == 0 && !TextUtils.isEmpty(it.data)) {
                    // Reached only when the result is non-null, errorCode is 0 and data is
                    // non-empty; runOnUiThread keeps the TextView change on the main thread
                    // whichever thread the callback uses.
                    runOnUiThread {
                        MethodDispatcher.enter(24363)
                        findViewById<TextView>(R.id.cancelWarnTips).text = it.data
                        MethodDispatcher.exit(24363)
                    }
                }
                MethodDispatcher.exit(9067)
                Unit
            }
        )
        MethodDispatcher.exit(23501)
    }

    private fun submitCancellation() {
        MethodDispatcher.enter(23503)
        // Both the success and the error callback close this dialog, so a reply or an error never
        // leaves it on screen.
        val loadingDialog = LoadingDialog(this)
        displayDialog(loadingDialog)
        sendListRequest(CancelUserParams(), HttpResult<BaseModel>(BaseModel::class.java), null, 0)
            .doOnNext {
                MethodDispatcher.enter(12432)
                closeDialog(loadingDialog)
                if (it.success) {
                    // Switches to the switcher's next child before the logout runs.
                    findViewById<ViewSwitcher>(R.id.switcher).showNext()
                    logout()
                } else {
                    "注销账号失败".postToast()
                }
                MethodDispatcher.exit(12432)
            }
            .doOnError {
                closeDialog(loadingDialog)
                "注销账号失败".postToast()
            }
            .subscribe(DefaultSubscriber("cancellation error."))
        MethodDispatcher.exit(23503)
    }

    private fun logout() {
        MethodDispatcher.enter(23504)
        // Clears the local session first, then hands the logout action to the handler obtained
        // through getShareImage.
        UserManager.getInstance().logout()
        formatLogMessage("new LogOutEvent(true)".logMsg())
        getShareImage(AccountCancelTagExtractor::class.java).handleAction(this, "CLICK_LOGOUT")
        MethodDispatcher.exit(23504)
    }

    /**
     * Callers build it with a context and the phone state, then call start; the companion keys
     * keep start and readArguments in agreement.
     */
    class Launcher(private val context: Context, private val bindPhone: Boolean, private val phoneNum: String) {
        init {
            MethodDispatcher.enter(19340)
            MethodDispatcher.exit(19340)
        }

        fun start() {
            MethodDispatcher.enter(19338)
            val intent = Intent(context, UserCancellationActivity::class.java)
            intent.putExtras(Bundle().apply {
                // The same constants that bindPhoneKey and phoneNumKey return, so readArguments
                // finds exactly these entries.
                putBoolean(BIND_PHONE_KEY, bindPhone)
                putString(PHONE_NUM_KEY, phoneNum)
            })
            context.startActivity(intent)
            MethodDispatcher.exit(19338)
        }

        companion object {
            private const val BIND_PHONE_KEY = "bindPhone"
            private const val PHONE_NUM_KEY = "phoneNum"
            /**
             * Public getters expose the private constants, letting the activity read the keys
             * without duplicating the strings.
             */
            val bindPhoneKey: String
                get() {
                    MethodDispatcher.enter(8279)
                    val result = BIND_PHONE_KEY
                    MethodDispatcher.exit(8279)
                    return result
                }
            val phoneNumKey: String
                get() {
                    MethodDispatcher.enter(8280)
                    val result = PHONE_NUM_KEY
                    MethodDispatcher.exit(8280)
                    return result
                }
        }

        /**
         * Throttles taps, then runs proceed in a main-thread coroutine because it may show dialogs
         * or start other flows.
         */
        class CancelClickListener(private val activity: UserCancellationActivity) : View.OnClickListener {
            override fun onClick(v: View) {
                MethodDispatcher.enter(23184)
                if (v.shouldThrottle()) {
                    MethodDispatcher.exit(23184)
                    return
                }
                GlobalScope.launch(Dispatchers.Main) {
                    MethodDispatcher.enter(24302)
                    activity.proceed()
                    MethodDispatcher.exit(24302)
                }.attachNodeHost(v)
                MethodDispatcher.exit(23184)
            }
        }
    }

    /**
     * The annotation supplies the endpoint path and URL builder; the class adds no parameters of
     * its own.
     */
    @ApiConfig.Request(
        cacheKey = "/user/account/unregister",
        urlBuilder = InkeDefineUrlBuilder::class
    )
    class CancelUserParams : ParamEntity()
}
