/*
 * A GridView that drops finger-move events before normal dispatch, so the grid never scrolls from
 * touch while taps still reach it and its children.
 */
package com.galleza.soulmatch.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.GridView

import com.galleza.windmoon.MethodTrace

class NoScrollGridView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
) : GridView(context, attrs, defStyleAttr) {

    constructor(context: Context) : this(context, null) {
        MethodTrace.enter(5930)
        MethodTrace.exit(5930)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        MethodTrace.enter(5933)
        MethodTrace.exit(5933)
    }

    init {
        MethodTrace.enter(5934)
        MethodTrace.exit(5934)
    }

    // 直接消费滑动事件，禁止自身滚动
    override
    fun dispatchTouchEvent(ev : MotionEvent?): Boolean {
        MethodTrace.enter(5928)
        // Returning true on ACTION_MOVE reports the move as handled without passing it to super,
        // so the grid and its items never see moves. DOWN and UP still pass through, and a null
        // event goes to super.
        if(ev?.action == MotionEvent.ACTION_MOVE){
            MethodTrace.exit(5928)
            return true
        }
        val dispatchTouchEvent = super.dispatchTouchEvent(ev)
        MethodTrace.exit(5928)
        return dispatchTouchEvent
    }
}
