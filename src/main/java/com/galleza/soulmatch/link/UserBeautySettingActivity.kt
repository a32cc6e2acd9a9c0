/*
 * Shows a front-camera preview with beauty filtering and a panel for tuning beauty settings, and
 * can start a one-to-one video call when the launching intent carries a positive peer id. onCreate
 * wires the views and click listeners, configures the video SDK, builds a VideoManager whose
 * preview starts once the TextureView's surface exists, then requests the config and pushes each
 * result into BeautySettingView. Each click listener drops throttled clicks and runs its action in
 * a main-thread coroutine. The videoManager field is shared by the surface callbacks, the call
 * flow and onDestroy, and is set to null after release. Every method pairs MethodTracer.enter and
 * exit with the same id on each return path.
 */
package com.galleza.soulmatch.link

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.galleza.soulmatch.MaleLimitDialogActivity
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.bean.UserBeautyConfigBean
import com.galleza.soulmatch.link.track.BeautySupportTrack
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.soulmatch.link.viewmodel.BeautySettingViewModel
import com.galleza.soulmatch.track.RetouchPageWomanClick
import com.galleza.soulmatch.user.charge.UserChargeDialog
import com.galleza.soulmatch.view.MessagePhoneDialog
import com.galleza.windmoon.CameraSize
import com.galleza.windmoon.LOG
import com.galleza.windmoon.LinkCallApi
import com.galleza.windmoon.ZegoParams
import com.galleza.windmoon.MethodTracer
import com.galleza.windmoon.PermissionTip
import androidx.core.app.ActivityCompat
import com.galleza.windmoon.ResUtils
import com.galleza.windmoon.ToastUtils
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.attachNodeHost
import com.galleza.windmoon.bindClickScope
import com.galleza.windmoon.buildLogMessage
import androidx.core.content.ContextCompat.checkSelfPermission as checkPermission
import com.galleza.windmoon.observeNonNullOnce
import com.galleza.windmoon.shouldThrottle
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.device_adapt.AdaptReqCallback
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.zego.zegoliveroom.ZegoLiveRoom
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class UserBeautySettingActivity : BaseActivity() {

    companion object {
        /**
         * The id is only stored when it is positive, so start(ctx) with the default 0 adds no
         * extra and initViews later reads 0, hiding the call controls; start(ctx, 42) stores 42
         * and shows them.
         */
        fun start(context: Context, peerId: Int = 0) {
            MethodTracer.enter(13351)
            val intent = Intent(context, UserBeautySettingActivity::class.java)
            if (peerId > 0) {
                val bundle = Bundle().apply {
                    putInt("PEER_ID", peerId)
                }
                intent.putExtras(bundle)
            }
            context.startActivity(intent)
            MethodTracer.exit(13351)
        }
    }

    /**
     * The factory ignores modelClass and always builds a BeautySettingViewModel with no arguments,
     * so the unchecked cast only holds because this property asks for that type.
     */
    private val viewModel: BeautySettingViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                MethodTracer.enter(14231)
                val r = BeautySettingViewModel() as T
                MethodTracer.exit(14231)
                return r
            }

        }
    }

    /**
     * Created in preparePreview and set back to null by releaseVideoManager; the surface callbacks
     * and the config observer read it through safe calls or pass it as it stands, so after release
     * they do nothing or pass null.
     */
    private var videoManager: VideoManager? = null

    /**
     * Zero means no peer; any positive value turns on the call button and click tracking.
     */
    private var peerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        MethodTracer.enter(14211)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_beauty_setting)
        // initData runs before the observer is registered and before reqConfig, so videoManager
        // already exists when the first config reaches applyConfig.
        initViews()
        initData()

        // Every emission, including a null bean, re-applies the view model's current settings
        // together with the config.
        viewModel.userBeautyConfig.observe(this, object : Observer<UserBeautyConfigBean?> {
            override fun onChanged(bean: UserBeautyConfigBean?) {
                MethodTracer.enter(13251)
                findViewById<BeautySettingView>(R.id.settingView)
                    .applyConfig(viewModel.settings, bean, videoManager)
                MethodTracer.exit(13251)
            }

        })

        // Requested only after the observer is attached, so the result is not missed.
        viewModel.reqConfig()

        MethodTracer.exit(14211)
    }

    override fun onDestroy() {
        MethodTracer.enter(14212)
        super.onDestroy()
        releaseVideoManager()
        MethodTracer.exit(14212)
    }

    /**
     * Stops and frees the preview in a fixed order and ends the SDK log that prepareSdk started.
     * Clearing the field makes a second call a no-op, which matters because the call flow releases
     * the manager and onDestroy releases it again.
     */
    private fun releaseVideoManager() {
        MethodTracer.enter(14214)
        videoManager?.let {
            it.finalRelease()
            it.stopPreview()
            it.release()
            it.destroySurfaceView()
            VideoManager.stopSDKLog()
        }
        videoManager = null
        MethodTracer.exit(14214)
    }

    private class FinishClickListener(
        private val activity: UserBeautySettingActivity,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(15460)
            // A throttled click must still call exit with the same id before returning, so enter
            // and exit stay paired.
            if (v.shouldThrottle()) {
                MethodTracer.exit(15460)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(12697)
                activity.finish()
                // The "done" event is only sent when a peer id is set.
                activity.trackPageClick("done")
                MethodTracer.exit(12697)
            }.attachNodeHost(v)
            MethodTracer.exit(15460)
        }
    }

    private class SettingClickListener(
        private val activity: UserBeautySettingActivity,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            MethodTracer.enter(12692)
            if (v.shouldThrottle()) {
                MethodTracer.exit(12692)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(16870)
                activity.findViewById<BeautySettingView>(R.id.settingView).show()
                activity.trackPageClick("set")
                MethodTracer.exit(16870)
            }.attachNodeHost(v)
            MethodTracer.exit(12692)
        }
    }

    /**
     * Tapping the preview commits the panel's values to the view model and hides the panel.
     */
    private class TextureClickListener(
        private val activity: UserBeautySettingActivity,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(13121)
            if (v.shouldThrottle()) {
                MethodTracer.exit(13121)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(14038)
                activity.findViewById<BeautySettingView>(R.id.settingView)
                    .commitAndHide(activity.viewModel)
                MethodTracer.exit(14038)
            }.attachNodeHost(v)
            MethodTracer.exit(13121)
        }

        /**
         * Receives the device adaptation result requested in preparePreview: a non-null success
         * payload goes to BeautySupportTrack as JSON, and failures are only logged.
         */
        class AdaptCallback : AdaptReqCallback {
            override fun onAdaptReqSuccess(code: Int, result: String?) {
                MethodTracer.enter(13081)
                LOG.info(buildLogMessage("onAdaptReqSuccess():$code, $result"))
                result?.let {
                    BeautySupportTrack.trackFromJson(it)
                }
                MethodTracer.exit(13081)
            }

            override fun onAdaptReqFailure(code: Int, error: String?) {
                MethodTracer.enter(13082)
                LOG.info(buildLogMessage("onAdaptReqFailure():$code, $error"))
                MethodTracer.exit(13082)
            }
        }
    }

    private class VideoCallClickListener(
        private val activity: UserBeautySettingActivity,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(14732)
            if (v.shouldThrottle()) {
                MethodTracer.exit(14732)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(14574)
                // The "video" event is recorded even when startVideoLink only asks for
                // permissions.
                activity.startVideoLink(activity.peerId)
                activity.trackPageClick("video")
                MethodTracer.exit(14574)
            }.attachNodeHost(v)
            MethodTracer.exit(14732)
        }
    }

    private class BackClickListener(
        private val activity: UserBeautySettingActivity,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            MethodTracer.enter(14684)
            if (v.shouldThrottle()) {
                MethodTracer.exit(14684)
                return
            }
            GlobalScope.launch(Dispatchers.Main) {
                MethodTracer.enter(13950)
                // The panel is committed before finish so edits made while it is open are kept
                // when leaving through the back icon.
                activity.findViewById<BeautySettingView>(R.id.settingView)
                    .commitAndHide(activity.viewModel)
                activity.finish()
                MethodTracer.exit(13950)
            }.attachNodeHost(v)
            MethodTracer.exit(14684)
        }
    }

    override fun onBackPressed() {
        MethodTracer.enter(14216)
        super.onBackPressed()

        // The system back key commits the panel as well, matching the back icon.
        findViewById<BeautySettingView>(R.id.settingView)
            .commitAndHide(viewModel)
        MethodTracer.exit(14216)
    }

    override fun isDarkFont(): Boolean {
        return false
    }

    override fun isStatusBarColorTransparent(): Boolean {
        return true
    }

    private fun initData() {
        MethodTracer.enter(14217)
        prepareSdk()
        preparePreview()
        MethodTracer.exit(14217)
    }

    private fun prepareSdk() {
        MethodTracer.enter(14219)
        LOG.info(buildLogMessage("prepareSDK():" + InkeConfig.useTestEnv()))
        // The global room config is only applied outside the test environment; the test flag is
        // handed to ZegoKeeper separately below.
        if (!InkeConfig.useTestEnv()) {
            ZegoLiveRoom.setConfig(ZegoParams.config())
        }

        ZegoKeeper.setZegoAppInfo(
            2,
            0L, // Zego app id
            ZegoParams.appSign()
        )

        if (InkeConfig.useTestEnv()) {
            ZegoKeeper.setZegoTestEnv(true)
        }

        // Tags SDK activity with the signed-in user's id.
        UserManager.getInstance().let { user ->
            SDKToolkit.setUID(user.uid.toString())
        }
        // Matched by stopSDKLog inside releaseVideoManager.
        VideoManager.startSDKLog()
        MethodTracer.exit(14219)
    }

    private fun initViews() {
        MethodTracer.enter(14221)
        findViewById<View>(R.id.viewFinish).also {
            it.bindClickScope()
            it.setOnClickListener(FinishClickListener(this))
        }

        val extras = intent.extras
        // A missing bundle or a missing key both give 0, which selects the no-peer layout.
        peerId = extras?.getInt("PEER_ID") ?: 0

        // The three center views are shown or hidden together, and the call listener is only bound
        // when a peer exists.
        if (peerId > 0) {
            findViewById<View>(R.id.viewCenterVideoCall).also {
                it.isVisible = true
            }
            findViewById<SafetySimpleDraweeView>(R.id.viewCenterIcon).also {
                it.isVisible = true
            }
            findViewById<TextView>(R.id.viewCenterTV).also {
                it.isVisible = true
            }

            findViewById<View>(R.id.viewCenterVideoCall).also {
                it.bindClickScope()
                it.setOnClickListener(VideoCallClickListener(this))
            }
        } else {
            findViewById<View>(R.id.viewCenterVideoCall).also {
                it.isVisible = false
            }
            findViewById<SafetySimpleDraweeView>(R.id.viewCenterIcon).also {
                it.isVisible = false
            }
            findViewById<TextView>(R.id.viewCenterTV).also {
                it.isVisible = false
            }
        }

        findViewById<ImageView>(R.id.ivBack).also {
            it.bindClickScope()
            it.setOnClickListener(BackClickListener(this))
        }

        findViewById<View>(R.id.viewSettingBeauty).also {
            it.bindClickScope()
            it.setOnClickListener(SettingClickListener(this))
        }

        findViewById<TextureView>(R.id.textureView).also {
            it.bindClickScope()
            it.setOnClickListener(TextureClickListener(this))
        }
        MethodTracer.exit(14221)
    }

    /**
     * Sends a click event tagged with the user, the peer and the action; without a peer nothing is
     * sent.
     */
    private fun trackPageClick(
        action: String,
    ) {
        MethodTracer.enter(14223)
        if (peerId > 0) {
            UserManager.getInstance().let { user ->
                RetouchPageWomanClick(user.uid, peerId, action).send()
            }
        }
        MethodTracer.exit(14223)
    }

    /**
     * The manager is fully configured before the surface exists; the preview itself only starts in
     * onSurfaceTextureAvailable.
     */
    private fun preparePreview() {
        MethodTracer.enter(14224)
        LOG.info(buildLogMessage("preparePreview()"))

        val vm = VideoManager(application)
        vm.initAdapt(TextureClickListener.AdaptCallback())
        vm.setZegoCommunicationMode(1)
        vm.setBeautyMode(1)
        vm.setCameraFacing(1)
        vm.setFrontMirror(true)
        vm.enableBeauty(true)
        this.videoManager = vm

        findViewById<TextureView>(R.id.textureView).also { textureView ->
            textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {

                // Remembers the texture the preview is bound to, so a size change can tell whether
                // the texture itself was replaced.
                private var surfaceTexture: SurfaceTexture? = null

                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                    MethodTracer.enter(13124)
                    if (surface != null) {
                        videoManager?.also { vm ->
                            val customWH = vm.getPreviewWH(vm.cameraFacing)
                            if (customWH != null) {
                                val wh = CameraSize.Calculator.fitSize(
                                    width,
                                    height,
                                    min(customWH[0], customWH[1]),
                                    max(customWH[0], customWH[1]),
                                )
                                vm.initView(Surface(surface), wh.first, wh.second)
                            } else {
                                // With no preferred preview size, the render size is the view's
                                // own size.
                                vm.initView(Surface(surface), width, height)
                            }
                            vm.startPreview(null)
                        }
                        this.surfaceTexture = surface
                    }
                    MethodTracer.exit(13124)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture?,
                    width: Int,
                    height: Int
                ) {
                    MethodTracer.enter(13126)
                    if (surface != null) {
                        // A new texture only replaces the old one when one was already bound;
                        // before onSurfaceTextureAvailable nothing is rebound.
                        surfaceTexture?.also { st ->
                            if (st != surface) {
                                videoManager?.setNewSurface(Surface(surface))
                                this.surfaceTexture = surface
                            }
                        }
                        // The new size is only forwarded once a texture is bound.
                        if (surfaceTexture != null) {
                            videoManager?.setNewScWH(width, height)
                        }
                    }
                    MethodTracer.exit(13126)
                }

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                    MethodTracer.enter(13128)
                    videoManager?.stopPreview()
                    videoManager?.mGLSurface?.release()
                    surfaceTexture = null
                    MethodTracer.exit(13128)
                    // Returning true lets the TextureView release the SurfaceTexture itself; the
                    // preview is stopped first, and clearing the field lets a later available
                    // event bind afresh.
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
                }
            }
        }
        MethodTracer.exit(14224)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        MethodTracer.enter(14225)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val size = permissions.size
        // Walks the results in order and shows one tip for the first denied camera or audio
        // permission whose rationale may still be shown, then stops; other permissions give an
        // empty name and are skipped.
        for (i in 0 until size) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    val s = when (permissions[i]) {
                        Manifest.permission.CAMERA -> "照相机"
                        Manifest.permission.RECORD_AUDIO -> "录音"
                        else -> ""
                    }
                    if (s.isNotEmpty()) {
                        PermissionTip.Prompt().show(this, "需要打开${s}权限,才能正常使用")
                        break
                    }
                }
            }
        }
        MethodTracer.exit(14225)
    }

    private fun startVideoLink(peerId: Int) {
        MethodTracer.enter(14226)
        // Both audio and camera must already be granted; otherwise they are requested with code 2,
        // and onRequestPermissionsResult does not start the call, so the user has to tap again.
        if (checkPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            && checkPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        ) {
            LinkCallApi.startCall(peerId, 1)
                .observeNonNullOnce { result ->
                    MethodTracer.enter(14663)
                    // Branch order matters: the top-level 5003 code is checked before the success
                    // flag, a failure shows its message or the network fallback, and a finishing
                    // or destroyed activity ignores the result. Only then is data.success
                    // examined; for example success with data.success 0 opens the call screen,
                    // while null data falls to the final toast.
                    when {
                        result.code == 5003 -> {
                            MaleLimitDialogActivity.Launcher(
                                this,
                                result.message ?: ""
                            ).start()
                        }

                        !result.success -> {
                            result.message.takeUnless { it.isNullOrBlank() }
                                ?.also {
                                    ToastUtils.postToast(it)
                                } ?: let {
                                ToastUtils.postToast(
                                    ResUtils.getString(R.string.net_tips)
                                )
                            }
                        }

                        isFinishing || isDestroyed -> {
                            // do nothing
                        }

                        else -> {
                            when (result.data?.success) {
                                0 -> {
                                    // The preview is released here, before the call screen opens,
                                    // and onDestroy later finds the field already null.
                                    finish()
                                    releaseVideoManager()
                                    VideoLinkOne2OneActivity.startIfPermitted(this, peerId, 1)
                                }

                                4 -> {
                                    MessagePhoneDialog(this, 1, peerId, result.data?.failMsg)
                                        .show()
                                }

                                5 -> {
                                    showChargeDialog("3")
                                }

                                5003 -> {
                                    MaleLimitDialogActivity.Launcher(
                                        this,
                                        result.message ?: ""
                                    ).start()
                                }

                                else -> {
                                    ToastUtils.postToast(
                                        result.data?.failMsg ?: "发起邀请失败"
                                    )
                                }
                            }
                        }
                    }
                    MethodTracer.exit(14663)
                }
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
                ), 2
            )
        }
        MethodTracer.exit(14226)
    }

    fun showChargeDialog(from: String) {
        MethodTracer.enter(14228)
        // Payment is only required when the caller passes "3", which is what the branch for 5
        // does.
        UserChargeDialog(this, from, isNeedPay = from == "3")
            .show()
        MethodTracer.exit(14228)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Reports the focus change to MethodTracer after the base class has handled it.
        MethodTracer.onWindowFocus(this, hasFocus)
    }
}
