/*
 * Runs the match screen. Each resume asks the match controller for the match premise and routes
 * the response to an announcement, a charge dialog, a voice-recording dialog, a verification
 * prompt or a toast. Only after the announcement step does it ask for the microphone (and, for
 * type 2, the camera) before restarting matching. The waiting fragment is created lazily and shown
 * into link_stage at that moment, so the first call to getCallingFragment also attaches it.
 * needsPremiseCheck keeps fetches from repeating: it is cleared when a fetch is launched and set
 * again when the response needs user action or the match listener reports true.
 */
package com.galleza.soulmatch.link

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.Fragment
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.galleza.common.ui.dialog.IkAlertDialog
import com.galleza.soulmatch.IMMessageListActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.fragment.MatchWaitingFragment
import com.galleza.soulmatch.link.model.MatchPremiseBean
import com.galleza.soulmatch.link.model.MatchState
import com.galleza.soulmatch.link.view.LinkAnnouncementDialog
import com.galleza.soulmatch.link.view.LinkAuthorizedTipDialog
import com.galleza.soulmatch.link.view.LinkMatchTipsForMale
import com.galleza.soulmatch.link.view.LinkRecordVoiceDialog
import com.galleza.soulmatch.repository.entity.UserModelEntity
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.user.verify.UserVerifyActivity
import com.galleza.windmoon.ApiResponse
import com.galleza.windmoon.LinkAlertManager as CurrentCallingDatabase
import com.galleza.windmoon.MatchManager as MatchController
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserRepository as UserInfoRepostory
import com.galleza.windmoon.booleanStore
import androidx.core.content.ContextCompat.checkSelfPermission as checkRuntimePermission
import com.galleza.windmoon.coroutineScopeOf
import com.galleza.windmoon.debugCaller
import com.galleza.windmoon.formatLogMessage
import com.galleza.windmoon.getScreenHeight
import com.galleza.windmoon.getWidth
import com.galleza.windmoon.logTag
import com.galleza.windmoon.logTagged
import com.galleza.windmoon.postToast
import androidx.core.app.ActivityCompat.requestPermissions as requestRuntimePermissions
import com.galleza.windmoon.showSafely
import com.galleza.windmoon.warnTagged
import kotlinx.android.synthetic.main.layout_link_anonymous.link_anonymous_bg
import kotlinx.coroutines.ObsoleteCoroutinesApi
import kotlinx.coroutines.launch

@ObsoleteCoroutinesApi
class LinkMatchActivity : BaseActivity() {
    /**
     * The repository is queried only on the first loadedUser call; later calls return that same
     * cached result, including a null one.
     */
    private val userModelLazy = lazy {
        MethodTrace.enter(14635)
        val entity = UserInfoRepostory.getInstance().loadUserModel()
        MethodTrace.exit(14635)
        entity
    }

    /**
     * Built on the first getUserChargeDialog call, so it uses matchType as it stands then: type 1
     * passes "4" and every other type passes "3". Both callbacks finish the activity.
     */
    private val userChargeDialogLazy = lazy {
        MethodTrace.enter(14655)
        val dialog = UserChargeDialog(
            this,
            if (matchType == 1) {
                "4"
            } else {
                "3"
            },
            {
                MethodTrace.enter(15466)
                finish()
                MethodTrace.exit(15466)
            },
            {
                MethodTrace.enter(13884)
                finish()
                MethodTrace.exit(13884)
            },
            true
        )
        MethodTrace.exit(14655)
        dialog
    }
    /**
     * Holds 1 until readIntentExtras replaces it in onCreate; only type 2 asks for the camera, and
     * only type 1 skips the camera check and gets the audio-only permission description.
     */
    private var matchType: Int = 1
    /**
     * Starts true so the first onResume fetches the premise.
     */
    private var needsPremiseCheck = true
    /**
     * A positive value makes startMatch show the tips dialog for that user before matching; 0
     * skips it.
     */
    private var otherUid = 0
    /**
     * Creating the fragment has a side effect: it replaces the content of link_stage. The fragment
     * is built with the matchType current at first access.
     */
    private val waitingFragmentLazy = lazy {
        MethodTrace.enter(13234)
        val fragment = MatchWaitingFragment(matchType)
        this.showFragment(fragment)
        MethodTrace.exit(13234)
        fragment
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        MethodTrace.enter(13266)
        // 300 is the request code passed by requestMatchPermissions. A permission missing from the
        // result arrays keeps its current granted state, so empty arrays do not count as granted.
        if (requestCode == 300) {
            var audioDenied = checkRuntimePermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
            var videoDenied = checkRuntimePermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            permissions.forEachIndexed { index, permission ->
                when (permission) {
                    Manifest.permission.RECORD_AUDIO -> {
                        audioDenied = grantResults[index] != PackageManager.PERMISSION_GRANTED
                    }
                    Manifest.permission.CAMERA -> {
                        videoDenied = grantResults[index] != PackageManager.PERMISSION_GRANTED
                    }
                }
            }
            // The microphone is checked first and for every match type; every callback of the
            // dialog finishes the activity, so matching never starts without it.
            if (audioDenied) {
                LinkAuthorizedTipDialog(this, onRightClickListener = {
                    MethodTrace.enter(14019)
                    finish()
                    MethodTrace.exit(14019)
                }, onLeftClickListener = {
                    MethodTrace.enter(13589)
                    finish()
                    MethodTrace.exit(13589)
                }, outsideListener = {
                    MethodTrace.enter(14686)
                    finish()
                    MethodTrace.exit(14686)
                }) {
                    MethodTrace.enter(13881)
                    finish()
                    MethodTrace.exit(13881)
                }.apply {
                    setTitleRes(R.string.link_unauthorized_microphone)
                    setDescriptionRes(if (matchType == 1) R.string.link_authorized_tip else R.string.link_authorized_video_tip)
                    show()
                }
                MethodTrace.exit(13266)
                return
            } else if (matchType == 2 && videoDenied) {
                // The camera only blocks type 2; for example, a type 1 request with the camera
                // denied and the microphone granted still reaches startMatch.
                LinkAuthorizedTipDialog(this, onRightClickListener = {
                    MethodTrace.enter(14220)
                    finish()
                    MethodTrace.exit(14220)
                }, onLeftClickListener = {
                    MethodTrace.enter(12648)
                    finish()
                    MethodTrace.exit(12648)
                }, outsideListener = {
                    MethodTrace.enter(14580)
                    finish()
                    MethodTrace.exit(14580)
                }) {
                    MethodTrace.enter(13214)
                    finish()
                    MethodTrace.exit(13214)
                }.apply {
                    setTitleRes(R.string.link_unauthorized_camera)
                    setDescriptionRes(R.string.link_authorized_camera_tip)
                    show()
                }
                MethodTrace.exit(13266)
                return
            }
            // Reached only when no dialog returned early, which also means super is skipped on
            // those two denial paths.
            startMatch()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        MethodTrace.exit(13266)
    }

    /**
     * Example: type 2 with the microphone granted and the camera denied builds the list [CAMERA]
     * and requests it with code 300, and the result comes back through onRequestPermissionsResult.
     * With nothing missing it calls startMatch directly.
     */
    private fun requestMatchPermissions(): Unit {
        MethodTrace.enter(13254)
        val neededAudioPermission = checkRuntimePermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        var neededVideoPermission = checkRuntimePermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        val permission = ArrayList<String>()
        if (neededAudioPermission) {
            permission.add(Manifest.permission.RECORD_AUDIO)
        }
        // Type 1 ignores the camera, so a denied camera does not trigger a request for it.
        if (matchType == 1) {
            neededVideoPermission = false
        }
        if (matchType == 2 && neededVideoPermission) {
            permission.add(Manifest.permission.CAMERA)
        }
        if (neededAudioPermission || neededVideoPermission) {
            requestRuntimePermissions(this, permission.toTypedArray(), 300)
        } else {
            startMatch()
        }
        MethodTrace.exit(13254)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTrace.enter(13233)
        // The layout must be set before loadBackground touches link_anonymous_bg; matchType and
        // otherUid are read here, before the first onResume runs checkBefore.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_link_anonymous)
        loadBackground()
        readIntentExtras()
        registerObserver()
        MethodTrace.exit(13233)
    }

    private fun loadBackground() {
        MethodTrace.enter(13235)
        val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.bg_link_match)
                .setResizeOptions(
                    ResizeOptions(
                        getWidth(this),
                        getScreenHeight(this)
                    )
                )
                .build()
        // The background is decoded at screen width by screen height, not at full resource
        // size.
        link_anonymous_bg.setImageRequest(imageRequest)
        MethodTrace.exit(13235)
    }

    override fun onResume() {
        MethodTrace.enter(13236)
        super.onResume()
        // Runs on every return to the screen, for example after the verification or charge
        // screens. It only fetches again if needsPremiseCheck was set meanwhile.
        checkBefore()
        MethodTrace.exit(13236)
    }


    private fun readIntentExtras() {
        MethodTrace.enter(13237)
        // Missing extras fall back to type 1 and otherUid 0.
        matchType = intent.getIntExtra("matchType", 1)
        logTagged(logTag(this), "into LinkMatchActivity type:$matchType")
        otherUid = intent.getIntExtra("otherUid", 0)
        MethodTrace.exit(13237)
    }

    private fun registerObserver() {
        MethodTrace.enter(13238)
        MatchController.run {
            // The listener receives a Boolean; callbacks arriving after the activity began
            // finishing are ignored.
            setMatchListener {
                MethodTrace.enter(13195)
                if (isFinishing || isDestroyed) {
                    MethodTrace.exit(13195)
                    return@setMatchListener
                }
                when (it) {
                    // false re-runs the same check as onResume.
                    false -> checkBefore()
                    true -> {
                        // true forces the next checkBefore to fetch the premise again.
                        needsPremiseCheck = true
                        // getCallingFragment creates and commits the fragment if it doesn't exist
                        // yet; because commit is asynchronous, isAdded is still false on that
                        // first access and stopCalling is skipped.
                        if (!isFinishing && !isDestroyed && getCallingFragment().isAdded) {
                            getCallingFragment().stopCalling()
                        }
                    }
                }
                MethodTrace.exit(13195)
            }
        }
        MethodTrace.exit(13238)
    }

    /**
     * A null response finishes the activity before the lifecycle check. The announcement text
     * falls back to a string resource when either data or its field is null.
     */
    private fun handleMatchResult(response: ApiResponse<MatchPremiseBean>?) {
        MethodTrace.enter(13245)
        if (response == null) {
            finish()
            MethodTrace.exit(13245)
            return
        }
        if (isFinishing || isDestroyed) {
            MethodTrace.exit(13245)
            return
        }
        val announcement = response.data?.first_click_announcement
                ?: getString(R.string.home_link_dialog_announcement)
        when (response.errorCode) {
            0 -> {//纯匹配逻辑
                // Leaves needsPremiseCheck false, so later resumes won't fetch again while this
                // path proceeds.
                checkSucPremise(announcement)
            }
            10001 -> {//余额弹窗
                // Set to true so that after the charge flow returns to this screen, onResume
                // fetches the premise again.
                needsPremiseCheck = true
                checkMalePremise(announcement)
            }
            10002 -> {//女用户语音认证
                needsPremiseCheck = true
                checkFemalePremise(announcement)
            }
            5003 -> {//认证弹窗
                needsPremiseCheck = true
                // The button labelled cancel and cancelling the dialog both finish the activity.
                // The other button opens UserVerifyActivity without finishing, and the premise is
                // fetched again on return because needsPremiseCheck is true.
                showSafely(
                    IkAlertDialog.Builder(this, R.style.IkAlertDialogTheme)
                        .setCancelable(true)
                        .setMessageWithColor(
                            getString(R.string.video_match_Authenticity_tip),
                            Gravity.CENTER
                        )
                        .setPositiveButton(
                            getString(R.string.cancel),
                            true,
                            DialogInterface.OnClickListener { _, _ ->
                                MethodTrace.enter(14703)
                                finish()
                                MethodTrace.exit(14703)
                            }
                        )
                        .setNegativeButton(
                            getString(R.string.user_page_authentication),
                            true,
                            DialogInterface.OnClickListener { _, _ ->
                                MethodTrace.enter(13846)
                                UserVerifyActivity.Starter(this).launch()
                                MethodTrace.exit(13846)
                            }
                        )
                        .setOnCancelListener2 {
                            MethodTrace.enter(13156)
                            finish()
                            MethodTrace.exit(13156)
                        }
                        .create()
                )
            }
            else -> {
                // Any other code, including ones not listed here, shows the server message and
                // closes the screen.
                response.errorMsg.postToast()
                finish()
            }
        }
        MethodTrace.exit(13245)
    }

    override fun onBackPressed() {
        MethodTrace.enter(13247)
        // Matching is stopped before finishing, and super is never called, so finish is the only
        // exit here.
        MatchController.stopMatch()
        if (!isFinishing && !isDestroyed) {
            finish()
        }
        MethodTrace.exit(13247)
    }

    private fun checkBefore() {
        MethodTrace.enter(13249)
        if (!CurrentCallingDatabase.isIdle() || VideoLinkOne2OneActivity.isLinking) {
            finish()
        }
        // While the controller is already matching, only the fragment's waiting UI is prepared
        // again; no premise is fetched.
        if (MatchController.getCurrentMatchState()?.value == MatchState.MATCH_ING) {
            debugCaller(formatLogMessage("LinkAnonymousActivity checkBefore MATCH_ING"))
            if (!isFinishing && !isDestroyed && getCallingFragment().isAdded) {
                getCallingFragment().prepareMatching()
            }
        } else {
            if (needsPremiseCheck) {
                coroutineScopeOf(this).launch {
                    MethodTrace.enter(14195)
                    val premiseResponse = MatchController.fetchMatchPremise(matchType)
                    handleMatchResult(premiseResponse)
                    MethodTrace.exit(14195)
                }
                // Cleared synchronously, before the response arrives, so a second resume during a
                // pending fetch does not launch another one.
                needsPremiseCheck = false
            }
        }
        MethodTrace.exit(13249)
    }

    private fun showAnnouncement(
        announcement: String,
        nextStep: () -> Unit
    ) {
        MethodTrace.enter(13252)
        // The key is shared across all calls, so the announcement appears at most once for
        // whatever booleanStore keeps under "link_announcement".
        val announcementShown = "link_announcement".booleanStore(false)
        if (!announcementShown.value) {
            debugCaller("show link_announcement Dialog ")
            LinkAnnouncementDialog(this) {
                MethodTrace.enter(12678)
                // On the first showing, nextStep runs only from the dialog's callback, not
                // directly.
                nextStep()
                MethodTrace.exit(12678)
            }.apply {
                setDescription(announcement)
                show()
            }
            // The flag is written as soon as the dialog is shown, not when its callback runs.
            announcementShown.value = true
        } else {
            nextStep()
        }
        MethodTrace.exit(13252)
    }

    private fun startMatch() {
        MethodTrace.enter(13255)
        if (isFinishing || isDestroyed) {
            MethodTrace.exit(13255)
            return
        }
        // Prepares the waiting UI before matching restarts or the tips dialog appears.
        if (!isFinishing && !isDestroyed && getCallingFragment().isAdded) {
            getCallingFragment().prepareMatching()
        }
        if (otherUid > 0) {
            LinkMatchTipsForMale(this, otherUid) { result ->
                MethodTrace.enter(14660)
                // 1 restarts matching and 2 opens the message list for otherUid and closes this
                // screen; any other result does nothing.
                when (result) {
                    1 -> MatchController.restartMatch()
                    2 -> {
                        IMMessageListActivity.Launcher(this, otherUid).start()
                        finish()
                    }
                }
                MethodTrace.exit(14660)
            }.apply {
                show()
            }
        } else {
            MatchController.restartMatch()
        }
        MethodTrace.exit(13255)
    }

    private fun checkSucPremise(announcement: String) {
        MethodTrace.enter(13257)
        // Path for code 0: announcement, then permissions, then startMatch.
        showAnnouncement(announcement) {
            MethodTrace.enter(14739)
            requestMatchPermissions()
            MethodTrace.exit(14739)
        }
        MethodTrace.exit(13257)
    }

    /**
     * Path for code 10001: after the announcement it opens the charge dialog instead of matching.
     */
    private fun checkMalePremise(announcement: String) {
        MethodTrace.enter(13258)
        showAnnouncement(announcement) {
            MethodTrace.enter(13348)
            warnTagged("Male match gold not enough")
            // The dialog instance is reused, so this guard keeps a repeated premise fetch from
            // showing it a second time while it is open.
            if (getUserChargeDialog().isDialogShowing) {
                MethodTrace.exit(13348)
                return@showAnnouncement
            }
            getUserChargeDialog().showDialog()
            MethodTrace.exit(13348)
        }
        MethodTrace.exit(13258)
    }

    private fun checkFemalePremise(announcement: String) {
        MethodTrace.enter(13260)
        // Any gender other than 0, a missing user (null is not 0) or authentication not true leads
        // to the voice dialog; for example, gender 0 with authentication true goes on to the
        // permission request. Both callbacks of the voice dialog finish the activity.
        if ((loadedUser()?.gender != 0) || loadedUser()?.authentication != true) {
            warnTagged("The female number is not voice certified")
            showAnnouncement(announcement) {
                MethodTrace.enter(13080)
                LinkRecordVoiceDialog(
                    this, onCancelListener = {
                        MethodTrace.enter(13063)
                        finish()
                        MethodTrace.exit(13063)
                    }
                ) {
                    MethodTrace.enter(15458)
                    finish()
                    MethodTrace.exit(15458)
                }.apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
                MethodTrace.exit(13080)
            }
        } else {
            showAnnouncement(announcement) {
                MethodTrace.enter(13879)
                requestMatchPermissions()
                MethodTrace.exit(13879)
            }
        }
        MethodTrace.exit(13260)
    }

    override fun onDestroy() {
        MethodTrace.enter(13261)
        super.onDestroy()
        // The controller is released on every destroy, after the superclass cleanup.
        MatchController.release()
        MethodTrace.exit(13261)
    }


    override fun onPause() {
        MethodTrace.enter(13263)
        // Calling is stopped before super.onPause. If this is the first access, the fragment is
        // created here and the step is skipped, for the same reason as in the match listener.
        if (!isFinishing && !isDestroyed && getCallingFragment().isAdded) {
            getCallingFragment().stopCalling()
        }
        super.onPause()
        MethodTrace.exit(13263)
    }

    /**
     * A null fragment is ignored. replace swaps out whatever fragment is in link_stage and tags
     * the new one with its canonical class name; commit attaches it asynchronously.
     */
    private fun showFragment(fragment: Fragment?) {
        MethodTrace.enter(13267)
        if (fragment == null) {
            MethodTrace.exit(13267)
            return
        }
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.link_stage, fragment, fragment.javaClass.canonicalName)
                .commit()
        MethodTrace.exit(13267)
    }

    private fun getUserChargeDialog(): UserChargeDialog {
        MethodTrace.enter(13227)
        val value = userChargeDialogLazy.value
        MethodTrace.exit(13227)
        return value
    }

    private fun loadedUser(): UserModelEntity? {
        MethodTrace.enter(13225)
        val value = userModelLazy.value
        MethodTrace.exit(13225)
        return value
    }

    /**
     * The first call has the side effect of attaching the waiting fragment, so even guard checks
     * of isAdded create it.
     */
    private fun getCallingFragment(): MatchWaitingFragment {
        MethodTrace.enter(13229)
        val value = waitingFragmentLazy.value
        MethodTrace.exit(13229)
        return value
    }

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        MethodTrace.traceWindowFocus(this, hasFocus)
    }

    /**
     * otherUid defaults to 0, which skips the tips dialog in startMatch. The extra keys here must
     * match the ones read in readIntentExtras.
     */
    class Launcher(private val context: Context, private val matchType: Int, private val otherUid: Int = 0) {
        init {
            MethodTrace.enter(13099)
            MethodTrace.exit(13099)
        }

        fun start() {
            MethodTrace.enter(13097)
            val intent = Intent(context, LinkMatchActivity::class.java)
            intent.putExtra("matchType", matchType)
            intent.putExtra("otherUid", otherUid)
            context.startActivity(intent)
            MethodTrace.exit(13097)
        }

        /**
         * Same as start, under a second name.
         */
        fun launch() = start()
    }

    companion object {
        init {
            MethodTrace.enter(13270)
            MethodTrace.exit(13270)
        }
    }
}
