/*
 * A ViewFlipper that reports the shown child index to one listener after each call to
 * setDisplayedChild. That includes showNext and showPrevious, which go through it.
 */
package com.galleza.soulmatch.voice.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper

import com.galleza.windmoon.MethodTrace

class ListenableViewFlipper : ViewFlipper {
    /**
     * Holds a single listener, and addOnChildChangeListener replaces it rather than adding
     * another.
     */
    var listener: OnChildChangeListener? = null

    constructor(context: Context) : super(context) {
        MethodTrace.enter(7721)
        MethodTrace.exit(7721)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        MethodTrace.enter(7724)
        MethodTrace.exit(7724)
    }

    override fun setDisplayedChild(whichChild: Int) {
        MethodTrace.enter(7711)
        super.setDisplayedChild(whichChild)
        // Reports displayedChild after super has resolved the index. With 3 children,
        // setDisplayedChild(3) wraps to 0, so 0 is reported.
        listener?.onChildChanged(this.displayedChild)
        MethodTrace.exit(7711)
    }

    fun addOnChildChangeListener(listener: OnChildChangeListener) {
        MethodTrace.enter(7719)
        this.listener = listener
        MethodTrace.exit(7719)
    }

    interface OnChildChangeListener {
        fun onChildChanged(index: Int)
    }
}
