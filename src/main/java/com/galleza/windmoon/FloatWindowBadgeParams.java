/*
 * Holds a badge size and four margins in the unit DimensionUtils.toPixels converts from, and turns
 * them into FrameLayout.LayoutParams pinned to the parent's top-right corner. setBounds sets all
 * six values at once, and each reads 0 until it is called. toLayoutParams converts every value
 * with the Context passed in, so one instance can serve several contexts.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class FloatWindowBadgeParams {

    private int width;

    private int height;

    private int rightMargin;

    private int leftMargin;

    private int topMargin;

    private int bottomMargin;

    /**
     * Arguments go width, height, right, left, top, bottom, with right before left, so positional
     * callers must follow that order.
     */
    public void setBounds(int width, int height, int rightMargin, int leftMargin, int topMargin,
            int bottomMargin) {
        this.width = width;
        this.height = height;
        this.rightMargin = rightMargin;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public FrameLayout.LayoutParams toLayoutParams(Context context) {
        TraceLog.enter(49148);
        // With TOP | RIGHT gravity, the top and right margins set the badge's offset from the
        // parent's top-right corner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DimensionUtils.toPixels(context, getWidth()),
                DimensionUtils.toPixels(context, getHeight()), Gravity.TOP | Gravity.RIGHT);
        layoutParams.rightMargin = DimensionUtils.toPixels(context, getRightMargin());
        layoutParams.leftMargin = DimensionUtils.toPixels(context, getLeftMargin());
        layoutParams.topMargin = DimensionUtils.toPixels(context, getTopMargin());
        layoutParams.bottomMargin = DimensionUtils.toPixels(context, getBottomMargin());
        TraceLog.exit(49148);
        return layoutParams;
    }

    @Override
    public String toString() {
        TraceLog.enter(49149);
        // Shows the stored values, not the pixel values that toLayoutParams computes.
        String string = "FloatWindowBadgeParams[width=" + width
                + ",height=" + height
                + ",rightMargin=" + rightMargin
                + ",leftMargin=" + leftMargin
                + ",topMargin=" + topMargin
                + ",bottomMargin=" + bottomMargin;
        TraceLog.exit(49149);
        return string;
    }
}
