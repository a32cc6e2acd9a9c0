/*
 * Plays the red package opening sequence inside a FrameLayout that holds the top and bottom
 * halves, the open layout, and the detail and info layouts. Each half slides out of view over 250
 * ms while the function suspends for 150 ms. It then shows the detail layout and starts the fade
 * and info animations, so the details appear while the halves are still moving.
 */
package com.galleza.soulmatch.family.red_package

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galleza.soulmatch.R
import com.galleza.windmoon.Trace
import kotlinx.coroutines.delay

/**
 * 执行红包展开动画
 */
suspend fun showDetailAnimation(layout: FrameLayout) {
    Trace.enter(3605)
    layout.findViewById<ImageView>(R.id.redPackageOpenTop).let {
        val animation = AnimationUtils.loadAnimation(layout.context, R.anim.anim_red_package_top_bottom) as AnimationSet
        val location = IntArray(2)
        layout.findViewById<ImageView>(R.id.redPackageOpenTop).getLocationInWindow(location)
        // The top half moves by minus its window y. A top half at window y 400 moves up 400
        // pixels, which brings its top edge to the window's top.
        TranslateAnimation(0F, 0F, 0F, 0F - location[1]).let { t ->
            t.duration = 250
            animation.addAnimation(t)
        }
        // Only the top half's animation has an end listener, so redPackageOpenLayout is hidden
        // when the top slide ends.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                Trace.enter(3616)
                layout.findViewById<ConstraintLayout>(R.id.redPackageOpenLayout).visibility = View.INVISIBLE
                Trace.exit(3616)
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        it.startAnimation(animation)
    }
    layout.findViewById<ImageView>(R.id.redPackageOpenBottom).let {
        val animation = AnimationUtils.loadAnimation(layout.context, R.anim.anim_red_package_top_bottom) as AnimationSet
        val location = IntArray(2)
        layout.findViewById<ImageView>(R.id.redPackageOpenBottom).getLocationInWindow(location)
        // The offset is the layout height minus the view's window y minus its height. With 1920,
        // 1200 and 300 it moves down 420, so its bottom edge reaches y 1920 when the layout starts
        // at the window top.
        TranslateAnimation(0F, 0F, 0F, layout.getHeight().toFloat() - location[1] - layout.findViewById<ImageView>(R.id.redPackageOpenBottom).getHeight()).let { t ->
            t.duration = 250
            animation.addAnimation(t)
        }
        it.startAnimation(animation)
    }
    // Trace is exited before the suspension and entered again after it, so no traced stretch spans
    // the delay.
    Trace.exit(3605)
    delay(150L)
    Trace.enter(3605)
    layout.findViewById<ConstraintLayout>(R.id.redPackageDetailLayout)?.let {
        it.visibility = View.VISIBLE
    }
    layout.findViewById<ConstraintLayout>(R.id.redPackageDetailLayout)?.let {
        val alpha = AlphaAnimation(0.3f, 1f)
        alpha.duration = 100
        it.startAnimation(alpha)
    }
    layout.findViewById<ConstraintLayout>(R.id.redPackageInfoLayout)?.let {
        val animation = AnimationUtils.loadAnimation(layout.context, R.anim.anim_red_package_info)
        it.startAnimation(animation)
    }
    Trace.exit(3605)
}
