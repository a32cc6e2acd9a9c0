/*
 * ScrollView whose touch interception can be switched off with setScrollAble(false). While it is
 * off, it never intercepts, so touches keep going to its children instead of being taken over for
 * scrolling; it starts enabled.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView
import com.galleza.windmoon.Trace

class EnableScrollView(context: Context?, attrs: AttributeSet?) :
    ScrollView(context, attrs) {

    private var scrollEnabled = true

    fun setScrollAble(scrollAble: Boolean) {
        scrollEnabled = scrollAble
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        Trace.begin(6031)
        val intercept = if (scrollEnabled) super.onInterceptTouchEvent(ev) else false
        Trace.end(6031)
        return intercept
    }
}
