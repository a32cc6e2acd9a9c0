/*
 * Follows a drawer's slide, open and close events and maps them onto an arrow drawable's progress
 * from 0 to 1. Sliding moves the progress only when offsetEnabled is set, while fully opening or
 * closing always pins it to 1 or 0. When flipEnabled is set, opening and closing also report the
 * open or closed position to the listener.
 */
package com.galleza.windmoon;

import android.view.View;

public class DrawerToggle implements androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
    View.OnClickListener navigationClickListener;

    private boolean offsetEnabled;
    boolean flipEnabled;
    private int closedPosition;
    private int openPosition;
    private androidx.appcompat.graphics.drawable.DrawerArrowDrawable arrowDrawable;
    private PositionListener positionListener;

    @Override
    public void onDrawerSlide(View view, float offset) {
        MethodTrace.enter(70057);
        if (offsetEnabled) {
            // Clamps the slide offset: 1.3 becomes 1.0 and -0.2 becomes 0.0, so the mirror
            // branches in applyOffset can also be hit during a slide.
            applyOffset(Math.min(1.0F, Math.max(0.0F, offset)));
        } else {
            // With offsets disabled, sliding keeps the arrow at its closed state.
            applyOffset(0.0F);
        }
        MethodTrace.exit(70057);
    }

    @Override
    public void onDrawerOpened(View view) {
        MethodTrace.enter(70058);
        // Exactly 1.0 is passed, so applyOffset sets the mirror.
        applyOffset(1.0F);
        if (flipEnabled) {
            setPosition(openPosition);
        }
        MethodTrace.exit(70058);
    }

    @Override
    public void onDrawerClosed(View view) {
        MethodTrace.enter(70059);
        applyOffset(0.0F);
        if (flipEnabled) {
            setPosition(closedPosition);
        }
        MethodTrace.exit(70059);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) {
        this.navigationClickListener = onToolbarNavigationClickListener;
    }

    void setPosition(int position) {
        MethodTrace.enter(70061);
        // Without a listener the position is dropped.
        if (positionListener != null) {
            positionListener.onPositionChanged(position);
        }
        MethodTrace.exit(70061);
    }

    private void applyOffset(float offset) {
        MethodTrace.enter(70063);
        // These are exact comparisons. Only the end values 0 and 1 reach these branches, and
        // values in between leave the mirror state unchanged.
        if (arrowDrawable != null) {
            if (offset == 1) {
                arrowDrawable.setVerticalMirror(true);
            } else if (offset == 0) {
                arrowDrawable.setVerticalMirror(false);
            }
            // Progress is updated for every offset, whether or not the mirror changed.
            arrowDrawable.setProgress(offset);
        }
        MethodTrace.exit(70063);
    }

    public interface PositionListener {
        void onPositionChanged(int position);
    }
}
