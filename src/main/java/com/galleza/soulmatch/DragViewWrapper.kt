/*
 * Sizes a window-hosted view group to its first child and pushes that size to the window manager.
 * onMeasure measures child 0 against the screen size and takes the child's measured size as its
 * own. It then writes that size into this view's layout params and hands them to updateViewLayout.
 * onLayout then places the child at the origin, and any further children are neither measured nor
 * laid out. Each method brackets its body with MethodTrace enter and exit, exiting before every
 * return or throw.
 */
package com.galleza.soulmatch

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.galleza.windmoon.MethodTrace
import com.galleza.windmoon.ScreenUtils

class DragViewWrapper @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attributeSet, defStyleAttr) {

    private val windowManager: WindowManager

    init {
        MethodTrace.enter(23121)
        val systemService = context.getSystemService(Context.WINDOW_SERVICE)
        // When the context yields no window service, the trace is closed first and then a
        // NullPointerException is thrown.
        if (systemService == null) {
            val e = NullPointerException("null cannot be cast to non-null type android.view.WindowManager")
            MethodTrace.exit(23121)
            throw e
        }
        windowManager = systemService as WindowManager
        MethodTrace.exit(23121)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        MethodTrace.enter(23114)
        if (childCount == 0) {
            // With no child, the view and its window shrink to 1 by 1 pixel.
            setMeasuredDimension(1, 1)
            val layoutParams = layoutParams.apply {
                width = 1
                height = 1
            }
            updateWindowLayout(layoutParams)
            MethodTrace.exit(23114)
            return
        }

        val child = getChildAt(0)
        // A MATCH_PARENT child fills the screen exactly and a fixed size is kept exactly, capped at
        // the screen size; a WRAP_CONTENT child is capped at the screen size.
        val widthExact = child.layoutParams.width != LayoutParams.WRAP_CONTENT
        val heightExact = child.layoutParams.height != LayoutParams.WRAP_CONTENT
        child.measure(
            View.MeasureSpec.makeMeasureSpec(
                ScreenUtils.getScreenWidth(context).let {
                    // Fixed sizes are capped at the screen. On a 1080-wide screen, a child width
                    // of 1200 measures EXACTLY 1080, MATCH_PARENT (-1) gives EXACTLY 1080, and
                    // WRAP_CONTENT (-2) gives AT_MOST 1080.
                    if (child.layoutParams.width >= 0) minOf(child.layoutParams.width, it) else it
                }, if (widthExact) {
                    View.MeasureSpec.EXACTLY
                } else {
                    View.MeasureSpec.AT_MOST
                }
            ), View.MeasureSpec.makeMeasureSpec(
                ScreenUtils.getScreenHeight(context).let {
                    if (child.layoutParams.height >= 0) minOf(child.layoutParams.height, it) else it
                }, if (heightExact) {
                    View.MeasureSpec.EXACTLY
                } else {
                    View.MeasureSpec.AT_MOST
                }
            )
        )

        setMeasuredDimension(child.measuredWidth, child.measuredHeight)

        // This view's own layout params are changed in place, so the window takes the child's
        // measured size.
        val layoutParams = layoutParams.apply {
            width = child.measuredWidth
            height = child.measuredHeight
        }

        updateWindowLayout(layoutParams)
        MethodTrace.exit(23114)
    }

    private fun updateWindowLayout(layoutParams: ViewGroup.LayoutParams) {
        MethodTrace.enter(23116)
        // This view must already be added to the window manager for updateViewLayout to accept it,
        // and onMeasure calls this on every measure pass.
        windowManager.updateViewLayout(this, layoutParams)
        MethodTrace.exit(23116)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        MethodTrace.enter(23117)
        // Each layout pass lays the child out again, at the top-left, so its content is placed
        // anew even when the sizes stay the same.
        if (childCount == 0) {
            MethodTrace.exit(23117)
            return
        }
        val child = getChildAt(0)
        // The child is laid out at its measured size, whatever bounds l, t, r and b were passed
        // in.
        child.layout(0, 0, child.measuredWidth, child.measuredHeight)
        MethodTrace.exit(23117)
    }
}
