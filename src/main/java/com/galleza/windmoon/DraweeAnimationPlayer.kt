package com.galleza.windmoon

import android.graphics.drawable.Animatable
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.BaseAnimationListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Plays the animated image at [uri] in [view]: a play asked for before the image has loaded starts
 * once it is set. Without [loop] each play is one pass of the animation.
 */
class DraweeAnimationPlayer(private val view: SimpleDraweeView, uri: String, private val loop: Boolean) {
    private var animatable: Animatable? = null
    private var pendingPlay = false

    init {
        view.controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setAutoPlayAnimations(false)
            .setOldController(view.controller)
            .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, anim: Animatable?) {
                    animatable = anim
                    (anim as? AnimatedDrawable2)?.setAnimationListener(object : BaseAnimationListener() {
                        override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
                            if (!loop) drawable.stop()
                        }
                    })
                    if (pendingPlay) flip()
                }
            })
            .build()
    }

    val isAnimating: Boolean
        get() = animatable?.isRunning == true

    /** Plays from the first frame. */
    fun playFromFrame() {
        (animatable as? AnimatedDrawable2)?.jumpToFrame(0)
        flip()
    }

    /** Plays from where the animation stands. */
    fun flip() {
        val anim = animatable
        pendingPlay = anim == null
        anim?.start()
    }

    fun stop() {
        pendingPlay = false
        animatable?.stop()
    }
}
