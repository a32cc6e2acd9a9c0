/*
 * Rotates a list of strings through a TextSwitcher. With two or more items, a self-reposting
 * runnable shows the next item every delayMillis with slide animations; one item is shown still,
 * and none leaves empty text.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextSwitcher
import com.galleza.soulmatch.R

class CarouseTextSwitcher @JvmOverloads constructor(
        context: Context?,
        attrs: AttributeSet?
) : TextSwitcher(context, attrs) {

    private val items = ArrayList<String>()

    private var delayMillis = 5 * 1000L
    private var index = 0
    /**
     * Reposts itself after each step, so the loop runs until stopScrolling removes it.
     */
    private val handleMessage = object : Runnable {
        override fun run() {
            advance()
            this@CarouseTextSwitcher.postDelayed(this, delayMillis)
        }
    }

    fun setTextData(data: List<String>) {
        if (data.isNotEmpty()) {
            items.clear()
            items += data
            index = 0
            refresh()
        } else {
            if (currentView != null) {
                setCurrentText("")
            }
            items.clear()
            index = 0
            stopScrolling()
        }
    }

    private fun advance() {
        // Increments before the modulo, so with three items and index 0 the ticks show items[1],
        // items[2], items[0].
        setText(items[++index % items.size])
    }

    fun refresh() {
        when (items.size) {
            0 -> {
                if (currentView != null) {
                    setCurrentText("")
                }
            }
            1 -> {
                stopScrolling()
                if (currentView != null) {
                    setCurrentText(items.first())
                }
            }
            else -> {
                setInAnimation(context, R.anim.bottom_to_current)
                setOutAnimation(context, R.anim.current_to_top)
                // Removing any pending runnable before posting keeps a single loop running when
                // refresh is called again.
                stopScrolling()
                post(handleMessage)
            }
        }
    }

    fun stopScrolling() {
        removeCallbacks(handleMessage)
    }

    /**
     * Takes effect at the next repost, not for a tick that is already scheduled.
     */
    fun setDelayTime(delay: Long) {
        delayMillis = delay
    }
}
