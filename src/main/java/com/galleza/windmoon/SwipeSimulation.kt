package com.galleza.windmoon

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment

/** Time between the moves of a simulated swipe, in ms. */
const val STEP_DELAY = 16L

/**
 * Drags a finger across this view from (fromX, fromY) to (toX, toY) over [duration] ms, one move
 * every [stepDelay] ms, then lifts it and calls [onEnd].
 */
fun View.simulateSwipe(fromX: Int, fromY: Int, toX: Int, toY: Int, duration: Long, stepDelay: Long, onEnd: (() -> Unit)?) {
    val downTime = SystemClock.uptimeMillis()
    val steps = (duration / stepDelay).toInt().coerceAtLeast(1)
    fun dispatch(action: Int, step: Int) {
        val x = fromX + (toX - fromX) * step / steps.toFloat()
        val y = fromY + (toY - fromY) * step / steps.toFloat()
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        dispatchTouchEvent(event)
        event.recycle()
    }
    dispatch(MotionEvent.ACTION_DOWN, 0)
    for (step in 1..steps) {
        postDelayed({
            dispatch(MotionEvent.ACTION_MOVE, step)
            if (step == steps) {
                dispatch(MotionEvent.ACTION_UP, step)
                onEnd?.invoke()
            }
        }, step * stepDelay)
    }
}

fun Fragment.makeToast(resId: Int): Toast = Toast.makeText(requireContext(), resId, Toast.LENGTH_SHORT)
