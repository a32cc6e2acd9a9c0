/*
 * Plays a one-shot gift animation in a full-height dialog with no window dimming. The gift image
 * rises from below the screen, grows and shrinks, then settles. After that the optional finish
 * callback runs and the dialog dismisses itself. setupContent inflates the layout, prepares the
 * image and builds every animator. A lifecycle-scoped coroutine then waits and starts one
 * AnimatorSet, whose end listener drives the finish. configureDialog sizes the window to portrait
 * dimensions, while show only enqueues a prioritized entry in DialogQueue.
 */
package com.galleza.soulmatch.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.galleza.soulmatch.R
import com.galleza.windmoon.DialogBean
import com.galleza.windmoon.DialogQueue
import com.galleza.windmoon.getRealScreenHeight
import com.galleza.windmoon.getScreenHeight
import com.galleza.windmoon.getScreenWidth
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * image is a URI for the gift picture; when it is blank, the layout's own image content shows from
 * the start. playFinishCallback runs when the animation set ends, just before dismissal.
 */
class GiftAnimDialog(activity: FragmentActivity, private val image:String = "",
                     private val playFinishCallback:(()->Unit)?=null) : BottomBaseDialog(activity) {

    override fun isOutsideClickDismissEnabled() =false

    override fun isImmersive() = true

    override fun setupContent(layout: FrameLayout) {
        View.inflate(context, R.layout.dialog_gift_anim, layout)
        if(image.isNotBlank()){
            // Kept hidden while the URI loads; the coroutine below reveals it after 300 ms, just
            // before the set starts.
            layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage).visibility = View.INVISIBLE
            layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage).setImageURI(image)
        }
        layout.setBackgroundColor(layout.resources.getColor(R.color.inke_color_black_tran_30))
        layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage).scaleX = 0.7f
        layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage).scaleY = 0.7f
        val screenHeight = layout.context.getScreenHeight()
        val targetView = layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage)
        // Starts one full screen height down, so the image enters from below the bottom edge and
        // stops halfway up.
        val animTop: ObjectAnimator = ObjectAnimator.ofFloat(targetView, "translationY", screenHeight.toFloat(),screenHeight/2f).apply {
            duration = 300
        }
        val animHalf = ObjectAnimator.ofFloat(layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage), "translationY", screenHeight/2f, 0f).apply {
            duration = 300
        }
        val animScaleBigX = ObjectAnimator.ofFloat(layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage), "scaleX", 0.7f,1f).apply {
            duration = 600
        }
        val animScaleBigY = ObjectAnimator.ofFloat(layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage), "scaleY", 0.7f,1f).apply {
            duration = 600
        }
        val animScaleSmallX = ObjectAnimator.ofFloat(layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage), "scaleX", 1f,0.7f).apply {
            duration = 600
        }
        val animScaleSmallY = ObjectAnimator.ofFloat(layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage), "scaleY", 1f,0.7f).apply {
            duration = 600
        }
        lifecycleScope.launch {
            if(image.isNotBlank()){
                delay(300)
                layout.findViewById<SafetySimpleDraweeView>(R.id.giftAnimImage)?.visibility = View.VISIBLE
            }

            // Timeline from the set's start: rise 0–300 ms, grow 300–900, shrink 900–1500, final
            // move 1500–1800. Each after(delay) counts from the set's start, not from the previous
            // animator, so the whole set lasts 1800 ms.
            AnimatorSet().run {
                play(animTop)
                play(animHalf).after(1500)
                play(animScaleBigX).with(animScaleBigY).after(300)
                play(animScaleSmallX).with(animScaleSmallY).after(900)
                addListener(object: Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    // Android also delivers this after a cancel, so the callback and dismiss run
                    // in that case too.
                    override fun onAnimationEnd(animation: Animator) {
                        playFinishCallback?.invoke()
                        this@GiftAnimDialog.dismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
                start()
            }
        }

    }

    override fun configureDialog(dialog: Dialog) {
        dialog.window?.apply {
            decorView.setPadding(0,0,0,0)
            // The dim amount is zeroed and the dim flag cleared, so only the layout's translucent
            // black background darkens the screen.
            setDimAmount(0f)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            attributes = attributes.apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                height = -1
                // Example: a width of 2400 and a real height of 1080 (landscape) give a 1080 by
                // 2400 window; portrait values pass through unchanged.
                val w = context.getScreenWidth()
                val h = context.getRealScreenHeight()
                // Portrait size: the shorter side as width, the longer one as height
                width = if(w>=h) h else w
                height = if(w>=h) w else h
            }
        }
    }

    /**
     * No window motion on enter or exit, so only the gift animators move anything.
     */
    override fun getEnterAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    override fun getExitAnimation(): Animation {
        return AnimationUtils.loadAnimation(context, R.anim.no_anim)
    }

    companion object {

        /**
         * No finish callback is passed here. The factory builds the dialog on whichever activity
         * the queue supplies and wraps it in an already completed deferred.
         */
        fun show(image:String,priority:Int){
            DialogQueue.enqueue(DialogBean(priority) { topActivity, _ ->
                CompletableDeferred(
                    GiftAnimDialog(topActivity,image)
                )
            })
        }
    }
}
