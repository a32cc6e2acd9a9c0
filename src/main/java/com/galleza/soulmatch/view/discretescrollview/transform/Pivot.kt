/*
 * Pivot.X.CENTER and Pivot.Y.CENTER each create a Pivot for one axis. setOn reads the view's
 * current width or height, so on a view not yet laid out (size 0) the centered pivot is 0.
 */
package com.galleza.soulmatch.view.discretescrollview.transform

import android.view.View

/**
 * The point of a view that scaling and rotation turn around, set on one axis.
 */
class Pivot(private val axis: Int, private val pivotPoint: Int) {

    fun setOn(view: View) {
        // Any axis value other than AXIS_X sets pivotY.
        if (axis == AXIS_X) {
            view.pivotX = if (pivotPoint == PIVOT_CENTER) view.width * 0.5f else pivotPoint.toFloat()
        } else {
            view.pivotY = if (pivotPoint == PIVOT_CENTER) view.height * 0.5f else pivotPoint.toFloat()
        }
    }

    enum class X {
        CENTER {
            override fun create() = Pivot(AXIS_X, PIVOT_CENTER)
        };

        abstract fun create(): Pivot
    }

    enum class Y {
        CENTER {
            override fun create() = Pivot(AXIS_Y, PIVOT_CENTER)
        };

        abstract fun create(): Pivot
    }

    companion object {
        const val AXIS_X = 0
        const val AXIS_Y = 1
        private const val PIVOT_CENTER = -1
    }
}
