package com.galleza.soulmatch.link

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.windmoon.AppLog
import com.galleza.windmoon.CameraCaptureFailure.Reason
import com.galleza.windmoon.CameraCaptureMetaData.AfMode
import com.galleza.windmoon.CameraInternal.State
import com.galleza.windmoon.CameraUseCaseAdapter.CameraException
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.UserManager
import com.galleza.windmoon.formatLogMessage
import com.wellara.tracker.override.TrackVideoManager
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.quavatro.ingkee.mechanism.config.InkeConfig
import com.quavatro.meelivevideo.VideoEvent
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper
import com.zego.zegoliveroom.ZegoLiveRoom

class VideoLinkOne2OneActivity : BaseActivity() {

    lateinit var model: CameraException

    //video
    private var videoManager: VideoManager? = null
    var player: VideoPlayer? = null
    private var placeholder: Bitmap? = null

    //UI
    private var isSwapped = false

    private lateinit var viewLinkMeGroup: FrameLayout

    private lateinit var viewLinkOtherGroup: FrameLayout

    private val workingThread by lazy {
        return@lazy HlsThreadHelper().single("VideoLinkOne2OneActivity")
    }

    override fun onNewIntent(intent: Intent?) {
        MethodTrace.enter(14875)
        super.onNewIntent(intent)
        // Returning here skips rebinding once the activity is finishing or destroyed. Every early
        // return calls exit so each enter stays paired.
        if(isFinishing || isDestroyed) { MethodTrace.exit(14875); return }
        // The player is pointed at the remote texture only when it already has a live
        // SurfaceTexture. Otherwise there is nothing to draw into yet.
        if(findViewById<TextureView>(R.id.link_other).surfaceTexture != null && findViewById<TextureView>(R.id.link_other).isAvailable) {
            player?.setDisplay(getDrawerSurface(findViewById<TextureView>(R.id.link_other).surfaceTexture))
        }
        MethodTrace.exit(14875)
    }

    var giftWallVisible = false
    private fun loopAnimateBarrage(barrage: String) {
        MethodTrace.enter(14880)
        AppLog.info("loopAnimateBarrage():barrage = $barrage".formatLogMessage())

        if (isFinishing || isDestroyed) { MethodTrace.exit(14880); return }

        findViewById<TextView>(R.id.link_barrage) ?: run { MethodTrace.exit(14880); return }
        findViewById<TextView>(R.id.link_barrage)?.run {
            // Clearing first stops a new loop from stacking on a running one.
            clearAnimation()
            // layout stays null until the view has been laid out once, and measuring needs its
            // paint.
            if (barrage.isNotBlank() && layout != null) {
                val width = layout.paint.measureText(barrage) + paddingStart + paddingEnd
                AppLog.info("loopAnimateBarrage():width = $width".formatLogMessage())
                // The text width plus horizontal padding is rounded half up. For example, 120.4 +
                // 16 + 16 = 152.4 gives 152.
                layoutParams.width = (width + 0.5f).toInt()
                text = barrage

                findViewById<TextView>(R.id.link_barrage).run {
                    startAnimation(
                        AnimationUtils.loadAnimation(
                            this@VideoLinkOne2OneActivity,
                            R.anim.anim_link_barrage_loop
                        )
                    )
                }
            }
        }
        MethodTrace.exit(14880)
    }

    internal fun showFeatureIcons() {
        MethodTrace.enter(14890)
        //show
        with(viewLinkOtherGroup) {
            // Any pending hide is cancelled first, so the 15000 ms countdown posted below restarts
            // from this call and not from an earlier one.
            removeCallbacks(goneTask)
        }
        findViewById<TextView>(R.id.link_switch_media_linking).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_hangup).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_switch_camera).visibility = View.VISIBLE
        findViewById<TextView>(R.id.link_linking_message).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvBeautySetting).visibility = View.VISIBLE
        // Unlike the beauty panel, the gift wall entry is explicitly hidden when the flag is off.
        // The beauty panel is only ever made visible here.
        findViewById<ImageView>(R.id.ivGiftWallEntry).visibility = if (giftWallVisible) View.VISIBLE else View.GONE
        if (Reason.isBeautySupported()) {
            findViewById<LinearLayout>(R.id.link_beauty_setting).visibility = View.VISIBLE
        }
        //Dismiss
        with(viewLinkOtherGroup) {
            postDelayed(goneTask, 15000)
        }
        MethodTrace.exit(14890)
    }
    /**
     * 交换连麦窗口
     */
    internal fun changeTextureSize() {
        MethodTrace.enter(14894)
        // Both the group and the texture layout params are swapped, so each video takes the
        // other's size.
        val meLayoutParams = viewLinkMeGroup.layoutParams
        viewLinkMeGroup.layoutParams = viewLinkOtherGroup.layoutParams
        viewLinkOtherGroup.layoutParams = meLayoutParams

        val meLayoutParams2 = findViewById<TextureView>(R.id.link_me).layoutParams
        findViewById<TextureView>(R.id.link_me).layoutParams = findViewById<TextureView>(R.id.link_other).layoutParams
        findViewById<TextureView>(R.id.link_other).layoutParams = meLayoutParams2

        // Later children draw on top. The other group is removed before me group is looked up, so
        // the index ignores it. Swapping inserts it right after me group. Restoring inserts it
        // earlier, or at 0 when me group is first.
        if (isSwapped) {
            val viewGroup: ViewGroup = viewLinkOtherGroup.parent as ViewGroup
            val textureOther = findViewById<TextureView>(R.id.link_other)
            viewGroup.also {
                it.removeView(viewLinkOtherGroup)
                val index = it.indexOfChild(viewLinkMeGroup)
                it.addView(viewLinkOtherGroup, if (index > 0) (index - 1) else 0)
            }
            viewLinkOtherGroup.relayoutTexture(textureOther)
            isSwapped = false
        } else {
            val viewGroup: ViewGroup = viewLinkOtherGroup.parent as ViewGroup
            val textureMe = findViewById<TextureView>(R.id.link_me)
            viewGroup.also {
                it.removeView(viewLinkOtherGroup)
                val index = it.indexOfChild(viewLinkMeGroup)
                it.addView(viewLinkOtherGroup, index + 1)
            }
            viewLinkMeGroup.relayoutTexture(textureMe)
            isSwapped = true
        }
        MethodTrace.exit(14894)
    }

    private fun prepareSDK() {
        MethodTrace.enter(14895)
        AppLog.info("prepareSDK():${InkeConfig.useTestEnv()}".formatLogMessage())
        if (!InkeConfig.useTestEnv()) {
            ZegoLiveRoom.setConfig(AfMode.getZegoVideoDomain())
        }
        ZegoKeeper.setZegoAppInfo(2, 3803756636L, AfMode.getKeyBytes())
        if (InkeConfig.useTestEnv()) {
            ZegoKeeper.setZegoTestEnv(true)
        }
        // The environment flag passed is 1 in the test environment and 0 otherwise.
        SDKToolkit.setKrnsEnv(if (InkeConfig.useTestEnv()) 1 else 0)
        SDKToolkit.setUID(UserManager.ins().uid.toString())
        VideoManager.startSDKLog()
        MethodTrace.exit(14895)
    }

    private fun preparePreview() {
        MethodTrace.enter(14900)
        AppLog.info("preparePreview()".formatLogMessage())
        val manager = TrackVideoManager(application)
        manager.initAdapt(VideoLinkOne2OneStub())
        manager.setZegoCommunicationMode(1)
        manager.setBeautyMode(1)
        manager.setCameraFacing(1)
        manager.setFrontMirror(true)
        manager.enableBeauty(true)
        manager.setEventListener(event)
        manager.setRoomAuditNotifyListener(object : VideoEvent.RoomAuditNotifyListener {
            override fun onToast(code: Int, message: String?) {
                MethodTrace.enter(13083)
                AppLog.info("mixer audit:$code, $message".formatLogMessage())
                // A null message becomes an empty string, so the pair never holds null.
                model.setRemoteStatus(code to (message ?: ""))
                MethodTrace.exit(13083)
            }
        })
        this.videoManager = manager

        findViewById<TextureView>(R.id.link_me).surfaceTextureListener = object : TextureView.SurfaceTextureListener {

            private var lastSurface: SurfaceTexture? = null

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) {
                MethodTrace.enter(14201)
                AppLog.info("Mixer.onSurfaceTextureAvailable():$surface，$width，$height，${videoManager?.isSending()}".formatLogMessage())
                if (surface == null) { MethodTrace.exit(14201); return }
                // While already sending, only the output surface is swapped. Preview and sending
                // are not restarted.
                if(videoManager != null && videoManager?.isSending == true) {
                    videoManager?.setNewSurface(Surface(surface))
                    lastSurface = surface
                } else {
                    videoManager?.also { activeManager ->
                        val widthHeight = activeManager.getPreviewWH(activeManager.cameraFacing)
                        if(widthHeight != null) {
                            // The preview's short side goes first, then its long side, whatever
                            // order getPreviewWH returns. For example, [1280, 720] passes 720,
                            // 1280.
                            val fitSize = State.fitSize(width, height, Math.min(widthHeight[0], widthHeight[1]), Math.max(widthHeight[0], widthHeight[1]))
                            activeManager.initView(Surface(surface), fitSize.first, fitSize.second)
                        } else {
                            // With no preview size known, the view's own size is used.
                            activeManager.initView(Surface(surface), width, height)
                        }
                        activeManager.startPreview(null)
                    }
                    lastSurface = surface
                    tryStartSend()
                }
                // The avatar and tips cover the local view only while the camera is off.
                findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = if (model.isCameraOn()) View.GONE else View.VISIBLE
                findViewById<TextView>(R.id.link_me_tips).visibility = if (model.isCameraOn()) View.GONE else View.VISIBLE
                MethodTrace.exit(14201)
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) {
                MethodTrace.enter(14203)
                AppLog.info("Mixer.onSurfaceTextureSizeChanged():$surface，$width，$height".formatLogMessage())
                if(surface == null) { MethodTrace.exit(14203); return }
                // A different SurfaceTexture is handed to the manager before any resize.
                if(lastSurface != null && lastSurface != surface) {
                    videoManager?.setNewSurface(Surface(surface))
                    lastSurface = surface
                }
                // No recorded surface means none is available yet, or it was destroyed, so size
                // changes are ignored.
                if(lastSurface == null) {
                    MethodTrace.exit(14203)
                    return
                }
                videoManager?.also { activeManager ->
                    val widthHeight = activeManager.getPreviewWH(activeManager.cameraFacing)
                    if(widthHeight != null) {
                        val fitSize = State.fitSize(width, height, Math.min(widthHeight[0], widthHeight[1]), Math.max(widthHeight[0], widthHeight[1]))
                        activeManager.setNewScWH(fitSize.first, fitSize.second)
                    } else {
                        // Without a preview size the view is initialised again at the view size
                        // instead of resized.
                        activeManager.initView(Surface(surface), width, height)
                    }
                }
                MethodTrace.exit(14203)
            }
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                MethodTrace.enter(14206)
                AppLog.info("Mixer.onSurfaceTextureDestroyed():$surface，$isFinishing".formatLogMessage())
                //SurfaceTexture被销毁时停止推流
                if(!isFinishing && !isSwipeToFinish) { tryStopSend() }
                findViewById<SafetySimpleDraweeView>(R.id.link_me_avatar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.link_me_tips).visibility = View.VISIBLE
                // Cleared so later size changes are ignored until the surface is available again.
                lastSurface = null
                MethodTrace.exit(14206)
                // Returning true lets the TextureView release the SurfaceTexture. Nothing may
                // render into it afterwards.
                return true
            }
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) {
            }
        }
        MethodTrace.exit(14900)
    }
}
