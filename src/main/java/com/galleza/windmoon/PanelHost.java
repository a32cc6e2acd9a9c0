/*
 * Declares what a host of the scrolling content must do for the refresh layout. It reports whether
 * the content can scroll up or down and holds and applies a scroll offset within a range. It is
 * set up with a RefreshController and content and bottom views, then measured, laid out, shown and
 * fed touch events, and it can be given a TouchFilter.
 */
package com.galleza.windmoon;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface PanelHost {

    boolean canScrollUp();

    boolean canScrollDown();

    void setTouchFilter(TouchFilter touchFilter);

    View getScrollTarget();

    int getScrollOffset();

    void setScrollOffset(int offset);

    void setOffsetRange(int minOffset, int maxOffset);

    void resetTouchEvent();

    View getBottomView();

    ViewGroup.LayoutParams getContentLayoutParams();

    void initialize(RefreshController parent, View content, View bottom);

    void setLayoutBounds(int left, int top, int right, int bottom);

    void setPanelTranslation(int offset);

    void measureContent(int parentWidth, int parentHeight);

    void dispatchTouchEvent(MotionEvent event);

    int getContentMeasuredWidth();

    void setShown(boolean show);

    ValueAnimator.AnimatorUpdateListener createScrollAnimatorListener(int targetOffset);

    /** Decides whether the content may be pulled to refresh or to load more. */
    interface TouchFilter {
        boolean canRefresh(View content);

        boolean canLoadMore(View content);
    }
}
