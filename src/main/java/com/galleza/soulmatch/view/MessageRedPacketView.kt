/*
 * Plays a queue of image animations, one after another, on a single image view inflated from a
 * layout. The two public methods add entries to pendingAnimations. If no run is in progress, they
 * show the image and call startAnimation, which takes the head entry, loads it, and plays a 1.8 s
 * set: the image moves down while scaling up and back. The set's end listener then starts the next
 * entry through playNextAnimation, or clears animating and hides the image once the queue is
 * empty. Because the enqueue methods and the listener share animating and the queue, entries added
 * during a run join the running chain instead of starting a second set.
 */
package com.galleza.soulmatch.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.galleza.soulmatch.R
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.getScreenHeight
import com.quavatro.ingkee.base.utils.ProguardKeep
import com.quavatro.ingkee.fresco.widget.SafetySimpleDraweeView

class MessageRedPacketView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * One queued entry: resType 0 loads the drawable resId, and resType 1 loads resStr as a URI.
     * startAnimation sets no image for any other resType, so the previous image stays.
     */
    class PlayAnimate constructor(val resType: Int = 0, val resId: Int = R.mipmap.icon_red_packet, val resStr: String = "") : ProguardKeep {
        init {
            MethodTrace.enter(7127)
            MethodTrace.exit(7127)
        }
    }

    /**
     * True from the first startAnimation until the end listener finds the queue empty; it stops
     * the enqueue methods from starting a second overlapping set.
     */
    private var animating = false
    /**
     * FIFO queue; startAnimation removes index 0, so entries play in the order they were added.
     */
    private val pendingAnimations = ArrayList<PlayAnimate>()
    /**
     * Created lazily on the first getCachedView call.
     */
    private var viewCache: java.util.HashMap<Int, View?>? = null
    init {
        MethodTrace.enter(6701)
        View.inflate(context, R.layout.dialog_gift_anim, this)
        (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).visibility = View.INVISIBLE
        MethodTrace.exit(6701)
    }

    /**
     * 设置播放次数
     */
    fun setPlayTimeAndStart(time: Int) {
        MethodTrace.enter(6696)
        // A zero or negative count adds nothing and leaves any running chain untouched.
        if (time <= 0) {
            MethodTrace.exit(6696)
            return
        }
        // Each copy is a separate 1.8 s run; time = 3 adds three identical entries that play back
        // to back for about 5.4 s.
        for (index in 0 until time) {
            pendingAnimations.add(PlayAnimate(0, R.mipmap.icon_red_packet))
        }

        // While a run is active, the new entries are only appended and the end listener reaches
        // them in turn.
        if (!animating) {
            (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).visibility = View.VISIBLE
            startAnimation()
        }
        MethodTrace.exit(6696)
    }

    fun setPlayAnimateAndStart(resStr: String) {
        MethodTrace.enter(6698)
        // resStr is not checked, so exactly one entry is added on every call.
        pendingAnimations.add(PlayAnimate(1, resStr = resStr))

        if (!animating) {
            (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).visibility = View.VISIBLE
            startAnimation()
        }
        MethodTrace.exit(6698)
    }

    private fun startAnimation() {
        MethodTrace.enter(6700)
        // The shown callers only reach this point with at least one entry queued; on an empty
        // queue it returns without touching animating.
        if (pendingAnimations.isEmpty()) {
            MethodTrace.exit(6700)
            return
        }
        pendingAnimations.removeAt(0).let {
            when (it.resType) {
                0 -> {
                    (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).setImageResource(it.resId)
                }
                1 -> {
                    (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).setImageURI(it.resStr)
                }
            }
        }

        // Set before the set starts, so an enqueue arriving during this run only appends.
        animating = true
        // 设置 初始大小  0.7
        (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).scaleX = 0.7f
        (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).scaleY = 0.7f
        // The moves use the screen height, not this view's height; with 2000 px the image reaches
        // 1000 at 300 ms, holds there, then moves to 2000 between 1500 and 1800 ms.
        val parentHeight = context.getScreenHeight()

        //1. 先向下平移半个屏幕高度        300ms
        val fromScreenBottomToScreenCenter = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "translationY", 0f, parentHeight / 2.toFloat())
        // The first move starts explicitly at 0, so each new run begins from the top even after
        // the last run ended at the full screen height.
        fromScreenBottomToScreenCenter.duration = 300
        //3. 再向下平移到一个屏幕高度     300ms
        val fromScreenCenterToScreenTop = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "translationY", parentHeight / 2.toFloat(), parentHeight.toFloat())
        fromScreenCenterToScreenTop.duration = 300

        //2. 从0.7倍放大到1.0倍，再缩小回0.7倍，各600ms
        val mObjAnimX = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "scaleX", 0.7f, 1.0f)
        mObjAnimX.duration = 600
        val mObjAnimY = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "scaleY", 0.7f, 1.0f)
        mObjAnimY.duration = 600

        val mObjAnimReverseX = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "scaleX", 1f, 0.7f)
        mObjAnimReverseX.duration = 600
        val mObjAnimReverseY = ObjectAnimator.ofFloat(getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView, "scaleY", 1f, 0.7f)
        mObjAnimReverseY.duration = 600

        // Timeline: move 0–300 ms, scale up 300–900 ms, scale down 900–1500 ms, second move
        // 1500–1800 ms.
        val animatorSet = AnimatorSet()
        //优先启动1步骤的动画
        animatorSet.play(fromScreenBottomToScreenCenter)
        //2步骤的动画需要等待1步骤的启动0.3s后，才真正开始
        animatorSet.play(mObjAnimX).with(mObjAnimY).after(300) //  同时开始  这里需要设置延时
        // 900 = 300 + 600, so the scale-down begins exactly when the scale-up ends.
        animatorSet.play(mObjAnimReverseX).with(mObjAnimReverseY).after(900) //反向  同时开始
        //3步骤的动画需要等待1步骤的启动1.5s后才开始
        animatorSet.play(fromScreenCenterToScreenTop).after(1500)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) { //播放动画重复执行的操作
            }

            // Ends the run: another entry starts a new set, otherwise the flag is cleared and the
            // image hidden so the next enqueue starts fresh.
            override fun onAnimationEnd(animation: Animator?) { //播放动画结束执行的操作
                MethodTrace.enter(6861)
                if (pendingAnimations.isNotEmpty()) {
                    playNextAnimation()
                } else {
                    animating = false
                    (getCachedView(R.id.giftAnimImage) as SafetySimpleDraweeView).visibility = View.INVISIBLE
                }
                MethodTrace.exit(6861)
            }

            override fun onAnimationCancel(animation: Animator?) { //播放动画取消执行的操作

            }

            override fun onAnimationStart(animation: Animator?) { //播放动画开始执行的操作

            }
        })
        animatorSet.start()
        MethodTrace.exit(6700)
    }

    /**
     * Only delegates to startAnimation, which removes the next head entry.
     */
    private fun playNextAnimation() {
        MethodTrace.enter(6703)
        startAnimation()
        MethodTrace.exit(6703)
    }

    /**
     * Keeps the result of findViewById per id. A null result is stored too, but the null check
     * means that id is looked up again on the next call.
     */
    fun getCachedView(id: Int) : View? {
        MethodTrace.enter(6707)
        if (viewCache == null)
            viewCache = java.util.HashMap()
        var view : View? = viewCache!![id]
        if(view == null){
            view = findViewById(id)
            viewCache!![id] = view
        }
        MethodTrace.exit(6707)
        return view
    }
}
