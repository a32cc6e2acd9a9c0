package com.quavatro.ingkee.common.widget.swipelayout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The swipe-back layout of the ingkee widget library, written from its callers (SwipeBackHelper,
 * SwipeBackActivity, OnePageSwipebackActivity): it takes over the activity's content and keeps its
 * edge settings and listeners. It tracks no drag, so no swipe closes a page.
 */
public class SwipeBackLayout extends FrameLayout {
    /** A swipe's progress, as SwipeBackHelper listens to it. */
    public interface SwipeListener {
        void onScrollPercentChanged(float scrollPercent);

        void onScrollStateChanged(int state);

        void onScrollOverThreshold();

        void onScrolled(int position, float positionOffset);
    }

    /** The page a one-page swipe-back activity hands in (K0). */
    public interface XI_2 {
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private int edgeTracking;
    private int edgeSize;
    private XI_2 page;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeTracking = edgeFlags;
    }

    public void setEdgeSize(int size) {
        edgeSize = size;
    }

    public void K0(XI_2 page) {
        this.page = page;
    }

    /** Moves the activity's content into this layout, which takes its place in the window's decor. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }
}
