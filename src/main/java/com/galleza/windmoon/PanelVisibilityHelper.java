/*
 * Holds the hidden state of a keyboard-switch panel view and turns a hide request into a zero-size
 * measure. handleHide only sets the flag, and the next measureHidden call applies it by making the
 * view GONE and returning zero EXACTLY specs. shouldSkipVisibility clears the flag on a VISIBLE
 * request and tells the caller which visibility changes to ignore. Showing is not handled here:
 * handleShow always throws.
 */
package com.galleza.windmoon;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import cn.dreamtobe.kpswitch.R;

public class PanelVisibilityHelper implements cn.dreamtobe.kpswitch.IPanelConflictLayout {

    private final View panelView;
    private boolean hidden = false;
    private boolean ignoreRecommendHeight = false;
    @SuppressWarnings("all") private boolean locked = false;

    /**
     * Without attrs, ignoreRecommendHeight keeps its false default. Otherwise it is read from the
     * KPSwitchPanelLayout styleable, and the TypedArray is recycled in finally even if reading
     * throws.
     */
    public PanelVisibilityHelper(View panelView, AttributeSet attrs) {
        MethodTrace.enter(27000);
        this.panelView = panelView;

        if (null == attrs) {
            MethodTrace.exit(27000);
            return;
        }

        TypedArray a = null;
        try {
            a = panelView.getContext().obtainStyledAttributes(attrs, R.styleable.KPSwitchPanelLayout);
            ignoreRecommendHeight = a.getBoolean(R.styleable.KPSwitchPanelLayout_ignore_recommend_height, false);
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
        MethodTrace.exit(27000);
    }

    /**
     * Returns true when the caller should not apply the visibility: when it equals the view's
     * current one, or when it is VISIBLE while isKeyboardShowing is true. The VISIBLE reset runs
     * before these checks, so even a skipped VISIBLE request cancels a pending hide. For example,
     * with hidden true, the view VISIBLE and a VISIBLE request, hidden becomes false and the
     * method returns true.
     */
    @SuppressWarnings("WeakerAccess")
    public boolean shouldSkipVisibility(int visibility) {
        MethodTrace.enter(27002);
        if (visibility == View.VISIBLE) {
            hidden = false; // trigger the next #measureHidden() invocation.
        }

        // only handle the differential state, then #handleShow() or #handleHide().
        if (visibility == panelView.getVisibility()) {
            MethodTrace.exit(27002);
            return true;
        }

        if (isKeyboardShowing() && visibility == View.VISIBLE) {
            MethodTrace.exit(27002);
            return true;
        }

        MethodTrace.exit(27002);
        return false;
    }

    /**
     * Returns a new {width, height} pair that is unchanged when not hidden. When hidden, both
     * specs become EXACTLY 0 and the view is set GONE, so a pending hide takes effect while
     * measuring.
     */
    public int[] measureHidden(int currentWidthSpec, int currentHeightSpec) {
        MethodTrace.enter(27003);
        int[] result = new int[] {currentWidthSpec, currentHeightSpec};

        if (hidden) {
            panelView.setVisibility(View.GONE);
            result[0] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
            result[1] = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY);
        }

        MethodTrace.exit(27003);
        return result;
    }

    /**
     * Answers from the locked field, not from any query of the keyboard.
     */
    @Override
    public boolean isKeyboardShowing() {
        return locked;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    /**
     * Never returns normally, so no show request may be routed through this handler.
     */
    @Override
    public void handleShow() {
        MethodTrace.enter(27004);
        IllegalAccessError error = new IllegalAccessError(
                "You can't invoke handle show in handler, please instead of handling in the panel layout, " +
                "maybe just need invoke super.setVisibility(View.VISIBLE)");
        MethodTrace.exit(27004);
        throw error;
    }

    /**
     * Only marks the panel hidden; the view keeps its visibility until the next measureHidden. A
     * VISIBLE request passed to shouldSkipVisibility before then undoes the mark.
     */
    @SuppressWarnings("WeakerAccess")
    @Override
    public void handleHide() {
        hidden = true;
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }
}
