/*
 * Shows an avatar inside a frame, where a non-blank animated frame URI wins over a static one.
 * Each setter stores its input in a field and applies it at once if the view already has children;
 * otherwise it calls scheduleInflate. onLayoutReady then reapplies every stored field and runs the
 * one queued action. Attaching restarts the animated frame, and detaching stops it and clears the
 * frame image request.
 */
package com.galleza.soulmatch.fresco

import android.content.Context
import android.util.AttributeSet
import com.galleza.windmoon.CallTrace
import com.galleza.windmoon.FrameAnimator
import com.galleza.windmoon.Logger
import com.galleza.windmoon.avatar
import com.galleza.windmoon.logMsg as msgFormat
import com.quavatro.ingkee.fresco.widget.FramedAvatarView

class FramedAvatarViewOpt @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FramedAvatarView(context, attrs, defStyleAttr) {

    init {
        CallTrace.enter(20468)
        CallTrace.exit(20468)
    }

    /**
     * Nullable but starts at 0, and onLayoutReady still falls back to 0 when it is null.
     */
    private var gender: Int? = 0
    private var portrait: String? = null
    /**
     * Holds the last animated frame URI passed in, blank included; a blank value makes
     * onLayoutReady use stFrame instead.
     */
    private var dyFrame: String? = null
    /**
     * Updated only when setFrame gets a blank dyFrame, so it can hold an older static URI while an
     * animated frame is set.
     */
    private var stFrame: String? = null
    /**
     * Kept so that later calls can tell whether the same URI is already animating and skip
     * creating a new animator.
     */
    private var animationController: FrameAnimator? = null
    /**
     * Holds only one action: a second postWhenReady before layout replaces the first, and passing
     * null clears it.
     */
    private var pendingAction: (() -> Unit)? = null

    fun setAvatar(portrait: String, gender: Int) {
        CallTrace.enter(20090)
        Logger.log("$portrait, $gender@${this.hashCode()}".msgFormat())
        this.portrait = portrait
        this.gender = gender
        // Every method uses childCount > 0 as the sign that the inner views exist; before that,
        // only the fields are set.
        if (childCount > 0) {
            avatarView?.avatar(portrait, gender)
        } else {
            scheduleInflate()
        }
        CallTrace.exit(20090)
    }

    fun setFrame(dyFrame: String, stFrame: String) {
        CallTrace.enter(20093)
        Logger.log("$dyFrame, $stFrame@${this.hashCode()}".msgFormat())
        // Runs first even when dyFrame is blank, so a running animation with another URI is
        // stopped. For example, setFrame("", "s.png") stops the animator and shows s.png, while
        // setFrame("a.webp", "s.png") only animates a.webp and leaves stFrame unchanged.
        this.applyDynamicFrame(dyFrame)
        // dyFrame 优先
        if (dyFrame.isBlank()) this.applyStaticFrame(stFrame)
        if (dyFrame.isBlank() && stFrame.isBlank()) {
            // With both URIs blank, the frame image is cleared so that no earlier frame stays on
            // screen.
            framedView?.setImageRequest(null)
        }
        CallTrace.exit(20093)
    }

    private fun applyDynamicFrame(dyFrame: String) {
        CallTrace.enter(20096)
        Logger.log("$dyFrame, ${animationController?.isAnimating ?: false}@${this.hashCode()}".msgFormat())
        this.dyFrame = dyFrame
        // If the same URI is already animating, the running animator is kept instead of being
        // replaced.
        if (animationController?.isAnimating == true
                && animationController?.uri == dyFrame) {
            CallTrace.exit(20096)
            return
        }
        // A blank dyFrame stops here: the old animator is stopped but stays referenced.
        if (animationController?.isAnimating == true) animationController?.stop()
        if (!dyFrame.isNullOrBlank()) {
            if (childCount > 0) {
                framedView?.let { animationController = FrameAnimator(it, dyFrame, true) }
            } else {
                scheduleInflate()
            }
        }
        CallTrace.exit(20096)
    }

    private fun applyStaticFrame(stFrame: String?) {
        CallTrace.enter(20453)
        Logger.log("$stFrame@${this.hashCode()}".msgFormat())
        this.stFrame = stFrame
        if (!stFrame.isNullOrBlank()) {
            if (childCount > 0) {
                framedView?.setImageURI(stFrame)
            } else {
                scheduleInflate()
            }
        }
        CallTrace.exit(20453)
    }

    /**
     * Runs the action at once when the children exist; otherwise it is stored for onLayoutReady.
     */
    fun postWhenReady(action: (() -> Unit)?) {
        CallTrace.enter(20455)
        if (childCount > 0) {
            action?.invoke()
        } else {
            this.pendingAction = action
            scheduleInflate()
        }
        CallTrace.exit(20455)
    }

    override fun onLayoutReady() {
        CallTrace.enter(20461)
        Logger.log("$portrait, $gender, $dyFrame, $stFrame@${this.hashCode()}".msgFormat())
        // The replay order is the avatar (if a portrait was set), then the animated frame, and
        // only when that is blank, the static frame.
        portrait?.let { avatarView?.avatar(it, gender ?: 0) }
        val frame = dyFrame?.takeIf { it.isNotBlank() }
        if (frame != null) {
            if (!(animationController?.isAnimating == true
                            && animationController?.uri == frame)) {
                if (animationController?.isAnimating == true) animationController?.stop()
                framedView?.let { animationController = FrameAnimator(it, frame, true) }
            }
        } else {
            stFrame?.takeIf { it.isNotBlank() }?.let { framedView?.setImageURI(it) }
        }
        // Clearing the action after it runs makes sure it runs once.
        this.pendingAction?.invoke()
        this.pendingAction = null
        CallTrace.exit(20461)
    }

    override fun onAttachedToWindow() {
        CallTrace.enter(20464)
        Logger.log("$childCount, $dyFrame, $stFrame@${this.hashCode()}".msgFormat())
        super.onAttachedToWindow()

        val frame = dyFrame
        // Restarts the animation on reattach unless the same URI is still animating; the static
        // frame is not touched here.
        if (childCount > 0 && !frame.isNullOrBlank()) {
            if (animationController?.isAnimating == true
                    && animationController?.uri == frame) {
                CallTrace.exit(20464)
                return
            }
            if (animationController?.isAnimating == true) animationController?.stop()
            framedView?.let { animationController = FrameAnimator(it, frame, true) }
        }
        CallTrace.exit(20464)
    }

    override fun onDetachedFromWindow() {
        CallTrace.enter(20466)
        Logger.log("${animationController?.isAnimating ?: false}@${this.hashCode()}".msgFormat())
        // The stored URIs are kept, so onAttachedToWindow can create a new animator for dyFrame
        // later.
        if (animationController?.isAnimating == true) animationController?.stop()
        if (childCount > 0) framedView?.setImageRequest(null)
        super.onDetachedFromWindow()
        CallTrace.exit(20466)
    }
}
