/*
 * Shows a blocking screen for a banned account and offers only two ways forward: appealing or
 * logging out. onCreate reads the ban text and user id from the launching intent, shows the text
 * with the id appended, and wires three buttons. The appeal button calls checkAppeal. It queries
 * the appeal status and either reveals the already-appealed notice or opens a web appeal page. An
 * OK result from that page lands in onActivityResult and logs out through forceLogout, as do the
 * other two buttons. The nested BanScreenLauncher builds the intent that carries both extras.
 */
package com.galleza.soulmatch.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.AppUtils
import com.galleza.windmoon.ClickGuard
import com.galleza.windmoon.ClickJobs
import com.galleza.windmoon.EventDispatcher
import com.galleza.windmoon.LogOutEvent
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.loadAppealStatus
import com.galleza.windmoon.ResUtils
import com.galleza.windmoon.ServiceLocator
import com.galleza.windmoon.SessionHandler
import com.galleza.windmoon.Toasts
import com.galleza.windmoon.UserManager
import com.quavatro.ingkee.common.widget.webkit.InKeWebActivity
import com.quavatro.ingkee.mechanism.servicecenter.webservice.WebKitParam
import kotlinx.android.synthetic.main.activity_account_ban.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.galleza.windmoon.handleSessionEnd

class AccountBanActivity : BaseActivity() {

    /**
     * Filled by loadBanText before anything reads it. It stays empty when the intent lacks the
     * extra.
     */
    private var banText: String = ""

    override fun isStatusBarColorTransparent(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(7388)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_ban)
        loadBanText()
        // A blank ban text skips this whole block, so txt_content keeps its layout text and no id
        // is shown.
        if (banText.isNotBlank()) {
            val intentUserId: String? = intent?.extras?.getString(EXTRA_USER_ID)
            var userId = intentUserId
            // The intent id is used only if it is non-empty and all digits; an id such as "12a"
            // falls back to the login uid. If loginType or loginUid is null, userId becomes
            // NULL_ID, and the next check leaves the id off the text.
            if (TextUtils.isEmpty(intentUserId) || !TextUtils.isDigitsOnly(intentUserId)) {
                val customVersion = UserManager.getInstance()
                userId = customVersion.loginType?.loginUid?.toString() ?: NULL_ID
            }
            // Append the user id to the ban text unless it is unknown
            if (NULL_ID != userId) {
                // For example, banText "Banned" with userId "123" becomes "Banned（ID:123）", using
                // full-width parentheses.
                banText += "（$KEY_ID$userId）"
            }
            txt_content.text = banText
        }

        // Each click is guarded against repeats and runs on the main thread in a job bound to the view
        ClickJobs.prepare(btn_appeal)
        btn_appeal.setOnClickListener { view ->
            MethodTrace.enter(7367)
            if (ClickGuard.isRepeatedClick(view)) {
                MethodTrace.exit(7367)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(7347)
                checkAppeal()
                MethodTrace.exit(7347)
            }
            ClickJobs.attachJob(job, view)
            MethodTrace.exit(7367)
        }
        ClickJobs.prepare(btn_cancel)
        btn_cancel.setOnClickListener { view ->
            MethodTrace.enter(7382)
            if (ClickGuard.isRepeatedClick(view)) {
                MethodTrace.exit(7382)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(7397)
                forceLogout()
                MethodTrace.exit(7397)
            }
            ClickJobs.attachJob(job, view)
            MethodTrace.exit(7382)
        }
        ClickJobs.prepare(accountBanKnown)
        accountBanKnown.setOnClickListener { view ->
            MethodTrace.enter(7412)
            if (ClickGuard.isRepeatedClick(view)) {
                MethodTrace.exit(7412)
                return@setOnClickListener
            }
            val job = GlobalScope.launch(Dispatchers.Main) {
                MethodTrace.enter(7411)
                forceLogout()
                MethodTrace.exit(7411)
            }
            ClickJobs.attachJob(job, view)
            MethodTrace.exit(7412)
        }
        MethodTrace.exit(7388)
    }

    /**
     * Back presses are swallowed, so the screen only closes through forceLogout.
     */
    override fun onBackPressed() {
        // Do not handle
    }

    private fun loadBanText() {
        MethodTrace.enter(7389)
        banText = intent?.extras?.getString(EXTRA_BAN_TEXT, "") ?: ""
        MethodTrace.exit(7389)
    }

    private fun checkAppeal() {
        MethodTrace.enter(7393)
        val intentUserId: String? = intent?.extras?.getString(EXTRA_USER_ID)

        // Unlike onCreate, the fallback here is UserManager's uid rather than the login uid, and a
        // result of "0" is not filtered out.
        val userId: String? = if (TextUtils.isEmpty(intentUserId) || !TextUtils.isDigitsOnly(intentUserId)) {
            UserManager.getInstance().uid.toString()
        } else {
            intentUserId
        }

        userId?.let { nonNullUserId ->
            AppUtils.observeNonNullOnce(loadAppealStatus(nonNullUserId.toInt())) { result ->
                MethodTrace.enter(7346)
                // A failed request only shows the network tip and leaves the screen unchanged, so
                // the user can tap again.
                if (!result.isSuccess) {
                    Toasts.postToast(getString(R.string.net_tips))
                    MethodTrace.exit(7346)
                    return@observeNonNullOnce
                }
                val data = result.data
                // A missing data payload is treated like having no appeal, so the appeal page
                // opens.
                if (data != null && data.hasAppeal()) {
                    showToastLayout()
                } else {
                    // Open the appeal page for this user; its result is handled in onActivityResult
                    val kitParam = WebKitParam(ResUtils.getString(R.string.url_appeal), true)
                    // Swaps the literal "uid=0" in the configured URL for the real id,
                    // case-sensitively. For example, "…?uid=0" with id 42 becomes "…?uid=42"; a
                    // URL without that text is left as it is.
                    kitParam.url = kitParam.url.replace("uid=0", "uid=$nonNullUserId", ignoreCase = false)
                    // This request code must equal the one checked in onActivityResult, or a
                    // finished appeal will not log the user out.
                    InKeWebActivity.openLinkWithResult(this, kitParam, 37780)
                }
                MethodTrace.exit(7346)
            }
        }
        MethodTrace.exit(7393)
    }

    /**
     * finish is called first so this screen closes. After that, the login is cleared, a
     * LogOutEvent is posted, and the session handler is told the session ended with reason
     * "SESSION_EXPIRE".
     */
    private fun forceLogout() {
        MethodTrace.enter(7395)
        finish()
        UserManager.getInstance().logout()
        EventDispatcher.getInstance().post(LogOutEvent(true))
        ServiceLocator.get(SessionHandler::class.java).handleSessionEnd(this, "SESSION_EXPIRE")
        MethodTrace.exit(7395)
    }

    private fun showToastLayout() {
        MethodTrace.enter(7396)
        // Swaps the ban notice for the already-appealed layout; INVISIBLE keeps the notice's space
        // in the layout.
        accountToastLayout.visibility = View.VISIBLE
        accountNotify.visibility = View.INVISIBLE
        MethodTrace.exit(7396)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.traceWindowFocus(this, hasFocus)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        MethodTrace.enter(7398)
        super.onActivityResult(requestCode, resultCode, data)
        // A finished appeal logs the user out
        if (resultCode == Activity.RESULT_OK && requestCode == 37780) {
            forceLogout()
        }
        MethodTrace.exit(7398)
    }

    companion object {
        private const val NULL_ID = "0"
        private const val EXTRA_USER_ID = "user_id"
        private const val EXTRA_BAN_TEXT = "ban_text"
        private const val KEY_ID = "ID:"
    }

    /**
     * Builds and starts the ban screen from any Context. Null arguments are simply left out of the
     * intent.
     */
    class BanScreenLauncher(
        private val context: Context,
        private val userId: Int?,
        private val banText: String?
    ) {
        init {
            MethodTrace.enter(7368)
            MethodTrace.exit(7368)
        }

        fun launch() {
            MethodTrace.enter(7366)
            val intent = Intent(context, AccountBanActivity::class.java)
            // The id is passed as a String, which is the form the activity reads and checks for
            // digits.
            userId?.let { intent.putExtra(EXTRA_USER_ID, it.toString()) }
            banText?.let { intent.putExtra(EXTRA_BAN_TEXT, it) }
            // A plain Application context has no task of its own, so starting an activity from it
            // needs FLAG_ACTIVITY_NEW_TASK.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            MethodTrace.exit(7366)
        }
    }
}
