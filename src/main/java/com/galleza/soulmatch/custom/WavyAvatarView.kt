/*
 * Shows a portrait and an SVGA animation from one inflated layout, looking both children up by id
 * on each call instead of caching them. Callers set the portrait and hand over a parsed
 * SVGAVideoEntity, then drive playback; start and stop each test kM() first, so start acts only
 * when it is false and stop only when it is true.
 */
package com.galleza.soulmatch.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.avatar
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import com.opensource.iksvgaplayer.IKSVGAImageView

class WavyAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Attaching to this makes the layout's views children of this FrameLayout, which every
        // findViewById below relies on.
        inflate(context, R.layout.layout_wavy_avatar, this)
    }

    fun setPortrait(portrait: String, gender: Int) {
        val draweeView: SafetySimpleDraweeView =
            findViewById(R.id.wavy_avatar_portrait)
        draweeView.avatar(portrait, gender, true)
    }

    fun setWavyAnimation(wave: SVGAVideoEntity) {
        findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).setVideoItem(wave)
    }

    fun startWavyAnimation() {
        if (findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).kM()) return
        findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).handleMessage()

    }

    fun stopWavyAnimation() {
        if (findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).kM().not()) return
        findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).K0()
    }

    fun clearWavyAnimation() {
        findViewById<IKSVGAImageView>(R.id.wavy_avatar_svga).XI(true)
    }
}
