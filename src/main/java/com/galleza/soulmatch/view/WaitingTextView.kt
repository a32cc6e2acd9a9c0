/*
 * Shows a waiting indicator by appending dots to the view's own text and restoring the original
 * text once per cycle. An endless linear animator counts from 0 to time over time seconds, and its
 * listener acts only when the whole-number value changes. Animation starts when the view turns
 * visible or is attached while visible, and is cancelled when hidden or detached.
 */
package com.galleza.soulmatch.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatTextView

class WaitingTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    val TAG = "WaitingTextView"
    val time = 4
    var count = 0
    /**
     * Holds the last whole value handled; -1 means no update has run yet.
     */
    var preValue = -1
    var preText = ""

    val animator: ValueAnimator by lazy {
        ValueAnimator.ofInt(0, time).apply {
            interpolator = LinearInterpolator()
            duration = (time * 1000).toLong()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }
    }

    fun startWaiting() {
        if (visibility == GONE) {
            return
        }
        // Clearing listeners first keeps one listener when both attach and visibility changes call
        // this.
        animator.removeAllUpdateListeners()
        animator.start()
        animator.addUpdateListener {
            // The original text is saved only on the first update this view ever receives, since
            // preValue is never reset to -1.
            if (preValue == -1) {
                preText = this.text as String
            }
            // The animator fires many frames per value, so repeats of the same value are skipped.
            if (it.animatedValue is Int && preValue == it.animatedValue) {
                return@addUpdateListener
            }
            preValue = it.animatedValue as Int
            val builder = StringBuilder(text)
            when (it.animatedValue) {
                // With time 4, values 0, 1 and 2 add one, two and three dots, and 3 restores the
                // saved text.
                time - 1 -> {
                    count = 0
                    text = preText
                }
                else -> {
                    // Caps the added dots at time - 1.
                    if (count >= time - 1) {
                        return@addUpdateListener
                    }
                    //不是整点，不改变原有的text,只增加“.”的个数
                    count++
                    text = builder.append(".").toString()
                }
            }
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            View.VISIBLE -> startWaiting()
            else -> stopWaiting()
        }

    }

    fun stopWaiting() {
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == View.VISIBLE) {
            startWaiting()
        }
    }

    override fun onDetachedFromWindow() {
        stopWaiting()
        super.onDetachedFromWindow()
    }
}
