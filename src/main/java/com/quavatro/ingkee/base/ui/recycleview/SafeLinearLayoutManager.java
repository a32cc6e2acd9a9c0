/*
 * Extends LinearLayoutManager so that layout, layout completion and vertical scrolling run inside
 * try blocks that catch any Exception, and so that getHeight or getWidth can report a multiple of
 * the real size along the layout orientation. The scroll override compares the distance actually
 * scrolled with scrollRatio times the request. The size overrides multiply by extraScreens plus
 * one. Predictive item animations are turned off. The overrides other than
 * supportsPredictiveItemAnimations bracket their work with MethodTracer.enter and exit, using one
 * number per method.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.MethodTracer;

public class SafeLinearLayoutManager extends LinearLayoutManager {
    /**
     * Multiplier applied to dy before it is compared with the distance scrolled. At 1.0 the
     * matching branch returns dy, which then equals what the superclass reported.
     */
    private double scrollRatio = 1.0;
    /**
     * Number of extra screen lengths added to the reported size along the orientation; zero or
     * negative leaves sizes untouched. It is package-private, so only code in this package can set
     * it.
     */
    int extraScreens = 0;
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SafeLinearLayoutManager(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(87226);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // layout exceptions are swallowed on purpose
        }
        // Placed after the catch so the exit call is made whether or not the superclass threw an
        // Exception.
        MethodTracer.exit(87226);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        MethodTracer.enter(87227);
        try {
            super.onLayoutCompleted(state);
        } catch (Exception e) {
            // layout exceptions are swallowed on purpose
        }
        MethodTracer.exit(87227);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(87228);
        try {
            final int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // Example: with scrollRatio 1.0 and dy 120 the target is 120. If the superclass
            // scrolled 120, dy is returned, while a shorter scroll such as 45 at the end of the
            // list is returned as 45.
            if (scrolled == (int) (scrollRatio * dy)) {
                MethodTracer.exit(87228);
                return dy;
            }
            MethodTracer.exit(87228);
            return scrolled;
        } catch (Exception e) {
            // a failed scroll counts as no scroll
        }
        MethodTracer.exit(87228);
        return 0;
    }

    @Override
    public int getHeight() {
        MethodTracer.enter(87230);
        if (extraScreens <= 0) {
            int height = super.getHeight();
            MethodTracer.exit(87230);
            return height;
        }
        // Example: extraScreens 1 and a real height of 800 report 1600 for vertical lists, while
        // horizontal lists get the real height.
        if (getOrientation() == RecyclerView.VERTICAL) {
            int height = (extraScreens + 1) * super.getHeight();
            MethodTracer.exit(87230);
            return height;
        }
        int height = super.getHeight();
        MethodTracer.exit(87230);
        return height;
    }

    @Override
    public int getWidth() {
        MethodTracer.enter(87231);
        if (extraScreens <= 0) {
            int width = super.getWidth();
            MethodTracer.exit(87231);
            return width;
        }
        // Mirror of getHeight: only horizontal lists get the multiplied width, so extraScreens 2
        // turns 400 into 1200.
        if (getOrientation() == RecyclerView.HORIZONTAL) {
            int width = (extraScreens + 1) * super.getWidth();
            MethodTracer.exit(87231);
            return width;
        }
        int width = super.getWidth();
        MethodTracer.exit(87231);
        return width;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false makes RecyclerView skip the pre-layout pass that is used for predictive
        // item animations.
        return false;
    }
}
