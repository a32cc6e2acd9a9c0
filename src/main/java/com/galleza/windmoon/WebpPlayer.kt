/*
 * Loads an animated image URI into a SimpleDraweeView through a Fresco controller and gives play
 * and stop controls over the resulting AnimatedDrawable2. Until the final image arrives the
 * drawable is unset, so play and stop requests are kept in pendingCommand and replayed once the
 * controller listener assigns it. The listener also wraps the backend to fix the loop count,
 * tracks the current frame and forwards animation events to animationListener.
 */
package com.galleza.windmoon

import android.graphics.drawable.Animatable
import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.facebook.imagepipeline.image.ImageInfo

class WebpPlayer(target: SimpleDraweeView,
                 val uri: String,
                 auto: Boolean = true,
                 loopCount: Int = Int.MAX_VALUE) {

    /**
     * Set only in the controller callback, when the loaded image is an AnimatedDrawable2; it stays
     * uninitialized for static or failed loads, so members check isInitialized first.
     */
    internal lateinit var animatedDrawable: AnimatedDrawable2

    var animationListener: AnimationListener? = null

    /**
     * Last frame index the drawable reported; it goes back to 0 on start, repeat and reset, and
     * stop returns it so a caller can resume later with playFromFrame.
     */
    var currentFrame: Int = 0

    // 1: play once the drawable is ready, -1: stop once it is ready
    private var pendingCommand = 0

    /**
     * Unlike isAnimating, this reads the drawable without checking, so it throws
     * UninitializedPropertyAccessException before a loaded animation is assigned.
     */
    val animate: AnimatedDrawable2
        get() {
            TraceMark.begin(20095)
            val res = animatedDrawable
            TraceMark.end(20095)
            return res
        }

    val isAnimating: Boolean
        get() {
            TraceMark.begin(20102)
            val res = if (::animatedDrawable.isInitialized) {
                animatedDrawable.isRunning
            } else {
                false
            }
            TraceMark.end(20102)
            return res
        }

    /**
     * Does nothing while the drawable is already running; before loading, only the intent to play
     * is kept, and the replay calls this with the default index 0.
     */
    fun playFromFrame(frameIndex: Int = 0) {
        TraceMark.begin(20103)
        if (::animatedDrawable.isInitialized) {
            if (!animatedDrawable.isRunning) {
                animatedDrawable.start()
                // Only positive indices trigger a jump; for example, playFromFrame(7) starts the
                // drawable and then jumps to frame 7.
                if (frameIndex > 0) {
                    animatedDrawable.jumpToFrame(frameIndex)
                }
            }
        } else pendingCommand = 1
        TraceMark.end(20103)
    }

    /**
     * Returns currentFrame whether or not a stop was needed; for example, it returns 7 if the
     * latest onAnimationFrame reported frame 7.
     */
    fun stop(): Int {
        TraceMark.begin(20106)
        if (::animatedDrawable.isInitialized) {
            if (animatedDrawable.isRunning) {
                animatedDrawable.stop()
            }
        } else {
            // This overwrites any earlier pending play, so the last request made before loading
            // wins.
            pendingCommand = -1
        }
        val res = currentFrame
        TraceMark.end(20106)
        return res
    }

    init {
        TraceMark.begin(20110)
        // Builds and attaches the controller right away; the listener below runs later, when
        // Fresco delivers the final image.
        target.controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(uri))
                .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        TraceMark.begin(20119)
                        handleFinalImage(id, imageInfo, animatable)
                        TraceMark.end(20119)
                    }

                    private fun handleFinalImage(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                        TraceMark.begin(20118)
                        Logger.d("WebpPlayer.onFinalImageSet():${id}, ${imageInfo}, ${animatable}")
                        // Animatables that are not AnimatedDrawable2, including null, are ignored,
                        // which leaves animatedDrawable unset and any pending command unplayed.
                        when (animatable) {
                            is AnimatedDrawable2 -> {
                                val oldBackend = animatable.animationBackend
                                if (oldBackend != null) {
                                    // Wrapping caps repetitions at loopCount; with the default
                                    // Int.MAX_VALUE the animation keeps looping for all practical
                                    // purposes.
                                    animatable.animationBackend = LoopingAnimationBackend(oldBackend, loopCount)
                                }
                                animatable.setAnimationListener(object : AnimationListener {
                                    override fun onAnimationReset(drawable: AnimatedDrawable2) {
                                        TraceMark.begin(20934)
                                        Logger.d("WebpPlayer.reset()")
                                        currentFrame = 0
                                        animationListener?.onAnimationReset(drawable)
                                        TraceMark.end(20934)
                                    }

                                    // A repeat rewinds currentFrame to 0 and reaches the outside
                                    // listener as onAnimationReset.
                                    override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
                                        TraceMark.begin(20936)
                                        currentFrame = 0
                                        animationListener?.onAnimationReset(drawable)
                                        TraceMark.end(20936)
                                    }

                                    override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
                                        TraceMark.begin(20939)
                                        currentFrame = frameNumber
                                        animationListener?.onAnimationFrame(drawable, frameNumber)
                                        TraceMark.end(20939)
                                    }

                                    override fun onAnimationStart(drawable: AnimatedDrawable2) {
                                        TraceMark.begin(20940)
                                        Logger.d("WebpPlayer.start()")
                                        currentFrame = 0
                                        animationListener?.onAnimationStart(drawable)
                                        TraceMark.end(20940)
                                    }

                                    override fun onAnimationStop(drawable: AnimatedDrawable2) {
                                        TraceMark.begin(20941)
                                        Logger.d("WebpPlayer.stop()")
                                        animationListener?.onAnimationStop(drawable)
                                        TraceMark.end(20941)
                                    }
                                })
                                // This is assigned after the listener is attached and before the
                                // pending command is replayed, because playFromFrame and stop act
                                // on the drawable only once it is initialized; otherwise they
                                // would just store the command again.
                                animatedDrawable = animatable

                                when (pendingCommand) {
                                    1 -> playFromFrame()
                                    -1 -> stop()
                                }
                            }
                        }
                        TraceMark.end(20118)
                    }
                })
                .setAutoPlayAnimations(auto && pendingCommand != -1)
                .build()
        // A zero fade duration shows the loaded image at once instead of fading it in.
        target.hierarchy.fadeDuration = 0
        TraceMark.end(20110)
    }

    companion object {
        init {
            TraceMark.begin(20113)
            TraceMark.end(20113)
        }
    }

}

/** The animated webp player, under the name the like animations build it by. */
typealias AnimationPlayer = WebpPlayer
