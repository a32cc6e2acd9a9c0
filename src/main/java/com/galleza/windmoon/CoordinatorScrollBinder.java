/*
 * Couples a refresh layout to a CoordinatorLayout's app bar. When the root is a CoordinatorLayout,
 * nested scrolling on the refresh layout is turned off and each AppBarLayout among the root's
 * direct children gets an offset listener that reports refresh and load-more availability. Any
 * Throwable thrown while binding is swallowed.
 */
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class CoordinatorScrollBinder {
    public static void bindCoordinatorScroll(View rootView, RefreshController result, CoordinatorScrollListener listener) {
        MethodTracer.enter(102787);
        try {
            if (rootView instanceof CoordinatorLayout) {
                result.getListener().setEnableNestedScroll(false);
                attachAppBarListeners((ViewGroup) rootView, result.getListener(), listener);
            }
        } catch (Throwable ignore) {
        }
        MethodTracer.exit(102787);
    }

    private static void attachAppBarListeners(ViewGroup parent, final RefreshLayout result, final CoordinatorScrollListener listener) {
        MethodTracer.enter(102788);
        // Only direct children are scanned, last to first. Listeners are added and never removed,
        // so binding the same root twice doubles the callbacks.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout bar = (AppBarLayout) child;
                bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        MethodTracer.enter(102681);
                        // verticalOffset is 0 when the bar is expanded and negative while it
                        // collapses. With a scroll range of 300, offset -300 gives 300 - 300 = 0,
                        // so canLoadMore is true if load-more is enabled; offset -120 makes both
                        // flags false.
                        listener.onScrollBoundsChanged(verticalOffset >= 0,
                                result.isEnableLoadMore() && (appBarLayout.getTotalScrollRange() + verticalOffset <= 0)
                        );
                        MethodTracer.exit(102681);
                    }
                });
            }
        }
        MethodTracer.exit(102788);
    }

    /** Told whether the content may be pulled down (bar expanded) or up (bar collapsed). */
    public interface CoordinatorScrollListener {
        void onScrollBoundsChanged(boolean canRefresh, boolean canLoadMore);
    }
}
