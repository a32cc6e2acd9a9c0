/*
 * Floating video window that hands its TextureView's drawing surface to a consumer through
 * availableCallback and sends taps to LinkVideoClickListener. It holds one Surface at a time, and
 * each new one releases the previous. Detaching releases the Surface and sends null to the
 * callback.
 */
package com.galleza.soulmatch.link.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.galleza.soulmatch.BaseFloatView
import com.galleza.soulmatch.R
import androidx.core.view.MarginLayoutParamsCompat
import com.galleza.windmoon.DisplayUtil
import com.galleza.windmoon.installAccessibilityClick
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class LinkVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFloatView(context, attrs, defStyleAttr) {

    var availableCallback: ((Surface?) -> Unit)? = null
    var bring2FrontCallback: (() -> Unit)? = null

    private var surface: Surface? = null

    init {
        View.inflate(context, R.layout.view_link_video, this)
        val textureView = findViewById<TextureView>(R.id.linkVideoTextureView)
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }

            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Arguments of a safe call are evaluated only when the callback is set, so with no
                // availableCallback no Surface is created or stored.
                availableCallback?.invoke(Surface(surface).also {
                    this@LinkVideoView.surface?.release()
                    this@LinkVideoView.surface = it
                })
            }
        }

        installAccessibilityClick(this)
        setOnClickListener(LinkVideoClickListener(this))

        attachDragListener(this)
    }

    override fun onPrepareLayoutParams(params: WindowManager.LayoutParams) {
        params.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        val windowSize: Int = DisplayUtil.getScreenWidth(context)
        // x is measured from the start edge, so the window's end edge lands marginEnd from the
        // screen's end: screen 1080, window 300, marginEnd 30 gives x = 750.
        params.x = windowSize - params.width - ((layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            MarginLayoutParamsCompat.getMarginEnd(it)
        } ?: 0)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        surface?.release()
        surface = null
        // Null tells the consumer that the surface it was given is no longer valid.
        availableCallback?.invoke(null)
    }

    /**
     * Each read creates a fresh Surface and releases the stored one, so any Surface obtained
     * earlier is released by the next read. It is null while the texture is not available.
     */
    val surfaceView: Surface? get() = if (findViewById<TextureView>(R.id.linkVideoTextureView).isAvailable) {
        Surface(findViewById<TextureView>(R.id.linkVideoTextureView).surfaceTexture).also {
            surface?.release()
            surface = it
        }
    } else null

    val avatarView: SafetySimpleDraweeView get() = findViewById(R.id.linkVideoBackground)
}
