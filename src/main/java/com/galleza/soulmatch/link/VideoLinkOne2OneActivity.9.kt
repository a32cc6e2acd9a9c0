package com.galleza.soulmatch.link

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.galleza.soulmatch.R
import com.galleza.soulmatch.base.BaseActivity
import com.galleza.soulmatch.link.view.BeautySettingView
import com.galleza.windmoon.HeadsetMonitor
import com.galleza.windmoon.LinkViewModel
import com.galleza.windmoon.LogFormatter
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.SDKLog
import com.galleza.windmoon.createVideoPlayer
import com.quavatro.meelivevideo.VideoManager
import com.quavatro.meelivevideo.VideoPlayer
import com.quavatro.meelivevideo.utilities.SDKToolkit
import com.quavatro.meelivevideo.zego.ZegoKeeper

class VideoLinkOne2OneActivity : BaseActivity() {
    companion object {
        private var debugEnabled = false
        private var isDebugMode = false
    }

    lateinit var model: LinkViewModel

    internal var isInBackground = false

    internal var isBackIntercepted = false

    private var player: VideoPlayer? = null

    private lateinit var viewLinkOtherGroup: FrameLayout

    private var drawerSurface: Surface? = null

    // Centers the (possibly oversized) texture inside its parent.
    private fun relayoutTexture(parent: FrameLayout, texture: TextureView) {
        MethodTrace.enter(14903)
        val w = texture.layoutParams.width
        val h = texture.layoutParams.height
        // Negative offsets center the oversized texture so equal amounts hang off each side.
        // Example: width 1316 in a 1080 parent gives l = -118 and r = 1198. Integer division drops
        // an odd leftover pixel.
        val l = -((w - parent.measuredWidth) / 2)
        val t = -((h - parent.measuredHeight) / 2)
        val r = w + l
        val b = h + t

        texture.layout(l, t, r, b)
        MethodTrace.exit(14903)
    }

    private fun tryStartPlay() {
        MethodTrace.enter(14910)
        SDKLog.d(LogFormatter.format("tryStartPlay():${model.currentLink}"))
        model.currentLink?.let { link ->
            player = createVideoPlayer(application).apply {
                // No surface exists yet, so the player starts without a display.
                setDisplay(null as Surface?)
                setEventListener { }
                with(model) {
                    // Negative lastState values are skipped.
                    if (lastState >= 0) {
                        setAudioSID(lastState)
                    }
                }
                setVideoSizeChangedListener { width, height ->
                    SDKLog.d(LogFormatter.format("onVideoSizeChanged():${link.draw}, $width, $height"))
                }
                setStreamUrl(link.draw, false)
                setRoomAuditNotifyListener {
                    SDKLog.d(LogFormatter.format("onRoomAuditNotify():${link.draw}"))
                }
            }

            with(R.id.link_other) {
                // A listener set on an already available texture is not called back for it. That
                // case attaches the surface here, and the listener below covers a texture that
                // arrives later.
                if (findViewById<TextureView>(this).isAvailable) {
                    player?.setDisplay(getDrawerSurface())
                    player?.start()
                    player?.setAllVolume(1.0f)

                    val w = findViewById<TextureView>(this).measuredWidth
                    val h = findViewById<TextureView>(this).measuredHeight
                    val rw = w
                    // The target is always 9:16 portrait from the measured width, with integer
                    // truncation. Example: 1080 gives 1920.
                    val rh = w * 16 / 9
                    resizeTextureSize(w, h, rw, rh, findViewById<TextureView>(this))
                    relayoutTexture(viewLinkOtherGroup, findViewById<TextureView>(this))
                    findViewById<ImageView>(R.id.toFloating).visibility = View.VISIBLE
                    // When set, the floating window's surface replaces the drawer surface as the
                    // display.
                    if (debugEnabled) {
                        floatWindow.surfaceView?.let { player?.setDisplay(it) }
                    }
                }
                findViewById<TextureView>(this).apply {
                    surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                            MethodTrace.enter(13343)
                            SDKLog.d(LogFormatter.format("Drawer.onSurfaceTextureAvailable():$surface，$width，$height"))
                            player?.setDisplay(getDrawerSurface(surface))
                            resizeTextureSize(width, height, width, width * 16 / 9,
                                this@VideoLinkOne2OneActivity.findViewById<TextureView>(this@with))
                            relayoutTexture(viewLinkOtherGroup,
                                this@VideoLinkOne2OneActivity.findViewById<TextureView>(this@with))
                            this@VideoLinkOne2OneActivity.findViewById<ImageView>(R.id.toFloating).visibility = View.VISIBLE
                            if (debugEnabled) {
                                floatWindow.surfaceView?.let { player?.setDisplay(it) }
                            }
                            MethodTrace.exit(13343)
                        }

                        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                        }

                        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?): Boolean {
                            MethodTrace.enter(13344)
                            SDKLog.d(LogFormatter.format("Drawer.onSurfaceTextureDestroyed():$surface"))
                            // Detaches the player before the texture goes away so it stops
                            // rendering into it.
                            player?.setDisplay(null as Surface?)
                            surface?.release()
                            MethodTrace.exit(13344)
                            return true
                        }

                        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                        }

                    }
                }
            }
        }
        MethodTrace.exit(14910)
    }

    private fun getDrawerSurface(surfaceTexture: SurfaceTexture? = null): Surface {
        MethodTrace.enter(14913)
        // Only one drawer Surface is held. The previous one is released before a new one wraps the
        // texture.
        drawerSurface?.release()
        // With no argument this wraps the view's current texture, so callers must have checked
        // isAvailable first.
        drawerSurface = if (surfaceTexture != null) Surface(surfaceTexture) else Surface(findViewById<TextureView>(R.id.link_other).surfaceTexture)
        MethodTrace.exit(14913)
        return drawerSurface!!
    }

    private fun resizeTextureSize(vWidth: Int, vHeight: Int, rWidth: Int, rHeight: Int, texture: TextureView) {
        MethodTrace.enter(14917)
        SDKLog.d(LogFormatter.format("adjustTextureSize():($vWidth, $vHeight), ($rWidth, $rHeight)"))
        // Aspect-fill by cross-multiplying instead of dividing. If the content is relatively wider
        // than the view, scale by height and let the width overflow; otherwise scale by width and
        // let the height overflow. Example: view 1080x2340 with content 1080x1920 gives 1080*2340
        // > 1080*1920, so k = 2340/1920 = 1.21875 and the size becomes 1316x2340.
        if (rWidth * vHeight > vWidth * rHeight) {
            val k = vHeight * 1.0f / rHeight
            with(texture.layoutParams) {
                width = (rWidth * k).toInt()
                height = (rHeight * k).toInt()
            }
        } else {
            val k = vWidth * 1.0f / rWidth
            with(texture.layoutParams) {
                width = (rWidth * k).toInt()
                height = (rHeight * k).toInt()
            }
        }
        MethodTrace.exit(14917)
    }

    private fun tryStopPlay() {
        MethodTrace.enter(14918)
        SDKLog.d(LogFormatter.format("tryStopPlay()"))
        // Mute is cleared even when nothing is playing.
        player?.setAudioMute(false)
        if (player?.isPlaying == true) {
            player?.stop()
        }
        MethodTrace.exit(14918)
    }

    private var videoManager: VideoManager? = null
    private fun tryStartSend() {
        MethodTrace.enter(14921)
        SDKLog.d(LogFormatter.format("tryStartSend():${model.secondaryLink}"))
        // Sending starts only when secondaryLink is non-null.
        model.secondaryLink?.let { link ->
            SDKToolkit.setForcePushAudio(false)
            videoManager?.setAudioEncodeType(1)
            videoManager?.KronosSetDisPlaySlot(link.slot)
            videoManager?.startSend(link.mix, false)
            videoManager?.setVoiceGain(133)
            videoManager?.setUseSpeaker(!HeadsetMonitor.isHeadsetConnected(), true)
            videoManager?.setSendPicture(!model.disableCamera, model.portraitPath, null)
            event.onVideoEvent(4096)
        }
        MethodTrace.exit(14921)
    }

    private fun tryStopSend() {
        MethodTrace.enter(14923)
        SDKLog.d(LogFormatter.format("tryStopSend()"))
        videoManager?.setAudioMute(false)
        // Sending stops before the mode, speaker, preview and GL surface are torn down.
        if (videoManager?.isSending == true) {
            videoManager?.stopSend()
        }
        videoManager?.setZegoCommunicationMode(0)
        videoManager?.setUseSpeaker(!HeadsetMonitor.isHeadsetConnected(), false)
        videoManager?.stopPreview()
        videoManager?.mGLSurface?.release()
        videoManager?.destroySurfaceView()
        MethodTrace.exit(14923)
    }

    private fun tryRelease() {
        MethodTrace.enter(14924)
        SDKLog.d(LogFormatter.format("tryRelease()"))
        tryStopPlay()
        // The listener is cleared before release so no events arrive on a released player.
        player?.setEventListener(null)
        player?.release()
        player = null

        tryStopSend()
        videoManager?.setEventListener(null)
        videoManager?.finalRelease()
        videoManager?.release()
        videoManager = null
        MethodTrace.exit(14924)
    }

    private fun destroySDK() {
        MethodTrace.enter(14925)
        SDKLog.d(LogFormatter.format("destroySDK()"))
        // Player and sender instances are released before the SDK-wide shutdown below.
        tryRelease()
        VideoManager.stopSDKLog()
        ZegoKeeper.releaseZegoSDK()
        MethodTrace.exit(14925)
    }

    override fun onResume() {
        MethodTrace.enter(14927)
        super.onResume()
        // model is lateinit and may not be assigned yet when the lifecycle callbacks run.
        if (::model.isInitialized) {
            model.onActivityResume()
        }
        isInBackground = false
        MethodTrace.exit(14927)
    }

    override fun onPause() {
        MethodTrace.enter(14930)
        if (::model.isInitialized) {
            model.onActivityPause()
        }
        super.onPause()
        MethodTrace.exit(14930)
    }

    override fun onBackPressed() {
        MethodTrace.enter(14931)
        // While intercepted, back is consumed and nothing happens.
        if (isBackIntercepted) {
            MethodTrace.exit(14931)
            return
        }
        // The beauty panel closes first. Otherwise back acts as the floating button. super is
        // never called, so back does not finish the activity directly.
        if (findViewById<BeautySettingView>(R.id.beautySettingView).visibility == View.VISIBLE) {
            findViewById<BeautySettingView>(R.id.beautySettingView).commitAndHide(beautySettingViewModel)
        } else {
            findViewById<ImageView>(R.id.toFloating).performClick()
        }
        MethodTrace.exit(14931)
    }

}
