package com.quavatro.ingkee.common.widget.base;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen swipe-back layout of the ingkee widget library, written from its callers
 * (BaseSwipeBackActivity and its horizontal/vertical pages): it holds the page's content and keeps
 * its swipe settings and progress listeners. It tracks no drag, so no swipe closes a page.
 */
public class FullSwipeBackLayout extends FrameLayout {
    /** A swipe's progress: the fraction of the page swiped away and the swipe's factor. */
    public interface OnSwipeProgressChangedListener {
        void onSwipeProgressChanged(float swipeBackFraction, float swipeBackFactor);
    }

    private final List<OnSwipeProgressChangedListener> listeners = new ArrayList<>();
    private float swipeSensitivity = 1f;
    private boolean edgeOnly = true;
    private int swipeOrientation;

    public FullSwipeBackLayout(Context context) {
        super(context);
    }

    public void addOnSwipeProgressChangedListener(OnSwipeProgressChangedListener listener) {
        listeners.add(listener);
    }

    public void setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
    }

    public void setEdgeOnly(boolean edgeOnly) {
        this.edgeOnly = edgeOnly;
    }

    public void setSwipeOrientation(int orientation) {
        swipeOrientation = orientation;
    }
}
