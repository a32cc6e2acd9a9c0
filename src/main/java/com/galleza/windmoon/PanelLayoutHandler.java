/*
 * Holds the hidden and keyboard-showing state for a panel view and applies it while measuring,
 * behind the panel conflict interface. handleHide sets the hidden flag, and the next onMeasure
 * then sets the view GONE and replaces both measure specs with an exact size of zero.
 * handleVisibility clears the flag when VISIBLE is requested. The keyboard flag is only set from
 * outside through setIsKeyboardShowing and is read by handleVisibility.
 */
package com.galleza.windmoon;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

public class PanelLayoutHandler implements cn.dreamtobe.kpswitch.IPanelConflictLayout {
    private boolean hidden;
    private boolean ignoreRecommendHeight;
    private final int[] measureSpecs;
    private boolean panelShown;

    private final View view;


    /**
     * Reads ignore_recommend_height from the KPSwitchPanelLayout styleable, defaulting to false.
     * The return inside try still runs finally, so the TypedArray is recycled and the trace exits
     * once.
     */
    public PanelLayoutHandler(View view, AttributeSet attrs) {
        MethodTrace.enter(97777);
        hidden = false;
        ignoreRecommendHeight = false;
        measureSpecs = new int[2];
        panelShown = false;
        this.view = view;
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = view.getContext().obtainStyledAttributes(attrs, com.quavatro.ingkee.common.R.styleable.KPSwitchPanelLayout);
                ignoreRecommendHeight = a.getBoolean(com.quavatro.ingkee.common.R.styleable.KPSwitchPanelLayout_ignore_recommend_height, false);
                return;
            } finally {
                if (a != null) {
                    a.recycle();
                }
                MethodTrace.exit(97777);
            }
        }
        MethodTrace.exit(97777);
    }

    /**
     * Visibility 0 is View.VISIBLE, which clears the hidden flag. Returns true when the requested
     * visibility matches the view's current one, or when VISIBLE is requested while the keyboard
     * flag is set; otherwise it returns false.
     */
    public boolean handleVisibility(int visibility) {
        MethodTrace.enter(97778);
        if (visibility == 0) {
            hidden = false;
        }
        if (visibility == this.view.getVisibility()) {
            MethodTrace.exit(97778);
            return true;
        } else if (!isKeyboardShowing() || visibility != 0) {
            MethodTrace.exit(97778);
            return false;
        } else {
            MethodTrace.exit(97778);
            return true;
        }
    }

    /**
     * 8 is View.GONE and 0x40000000 is MeasureSpec.EXACTLY, so a hidden panel measures to 0 by 0.
     * The same array is returned on every call, so callers must read it before measuring again.
     */
    public int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(97779);
        if (hidden) {
            view.setVisibility(8);
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0x40000000);
            heightMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0x40000000);
        }
        measureSpecs[0] = widthMeasureSpec;
        measureSpecs[1] = heightMeasureSpec;
        MethodTrace.exit(97779);
        return measureSpecs;
    }

    public void setIsKeyboardShowing(boolean isKeyboardShowing) {
        panelShown = isKeyboardShowing;
    }

    @Override
    public boolean isKeyboardShowing() {
        return panelShown;
    }

    @Override
    public boolean isVisible() {
        return !hidden;
    }

    /**
     * Always throws; showing has to be done by the panel layout itself.
     */
    @Override
    public void handleShow() {
        MethodTrace.enter(97780);
        IllegalAccessError illegalAccessError = new IllegalAccessError("You can't invoke handle show in handler, please " +
                "instead of handling in the panel layout, maybe just need invoke super.setVisibility(View.VISIBLE)");
        MethodTrace.exit(97780);
        throw illegalAccessError;
    }

    @Override
    public void handleHide() {
        hidden = true;
    }

    public void setIgnoreRecommendHeight(boolean ignoreRecommendHeight) {
        this.ignoreRecommendHeight = ignoreRecommendHeight;
    }
}
