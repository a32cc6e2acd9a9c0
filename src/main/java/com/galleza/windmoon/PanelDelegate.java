/*
 * Lets a PanelHost caller move and scroll a content view. attachBars first runs attachPanel to
 * find the inner scrolling view and bind boundary listeners to it, then may wrap the content and
 * its top and bottom bars in a FrameLayout. During a gesture, dispatchTouchEvent re-resolves
 * scrollTarget under the finger and feeds the event to the ScrollBoundaryHelper. canScrollUp and
 * canScrollDown combine that helper with flags pushed by the bound listener. setPanelTranslation
 * moves the content and bars, while flingScrollTarget and the animator listener pass motion into
 * whatever view scrollTarget currently holds.
 */
package com.galleza.windmoon;

import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class PanelDelegate implements PanelHost {
    /**
     * The constructor's view; setPanelTranslation keeps moving this view even after attachBars
     * points contentView at a wrapper.
     */
    protected View rootView;
    protected View contentView;
    protected View topView;
    protected View bottomView;
    /**
     * Set to the innermost scrolling view by attachPanel and replaced by the view under the finger
     * in dispatchTouchEvent; flinging and animated scrolling act on it.
     */
    protected View scrollTarget;
    protected int minOffset = Integer.MAX_VALUE;
    protected int maxOffset = Integer.MAX_VALUE - 1;
    /**
     * Written by the listener bound in attachPanel, and canScrollUp and canScrollDown require
     * these on top of the helper's own check.
     */
    protected boolean scrollUpEnabled = true;
    protected boolean scrollDownEnabled = true;
    protected ScrollBoundaryHelper helper = new ScrollBoundaryHelper();
    /**
     * Copy of the latest event in contentView coordinates, cleared by resetTouchEvent.
     */
    protected MotionEvent touchEvent;

    public PanelDelegate(View rootView) {
        MethodTracer.enter(99221);
        this.rootView = rootView;
        this.contentView = rootView;
        MethodTracer.exit(99221);
    }

    /**
     * The first search passes includeContainer true, so the container itself may become the
     * target. The method then keeps searching below the last target while that target is a
     * ScrollParentView that is not also a ScrollChildView. It stops when the search returns the
     * previous target, meaning nothing scrollable lies below it. Outside edit mode, every view
     * reached is bound with one shared listener instance.
     */
    protected void attachPanel(View container, final PanelKernel coordinatorLayout) {
        MethodTracer.enter(99241);
        scrollTarget = null;
        boolean isInEditMode = contentView.isInEditMode();
        OnStateChangeListener consumer = null;
        // Walk down through scrolling parents until a scrollable child is reached
        while (scrollTarget == null || (scrollTarget instanceof ScrollParentView && !(scrollTarget instanceof ScrollChildView))) {
            container = findScrollableChild(container, scrollTarget == null);
            if (container == scrollTarget) {
                break;
            }
            if (!isInEditMode) {
                if (consumer == null) {
                    consumer = new OnStateChangeListener() {
                        @Override
                        public void onStateChanged(boolean scrollUpEnabled, boolean scrollDownEnabled) {
                            PanelDelegate.this.scrollUpEnabled = scrollUpEnabled;
                            PanelDelegate.this.scrollDownEnabled = scrollDownEnabled;
                        }
                    };
                }
                CoordinatorScrollBinder.K0(container, coordinatorLayout, consumer);
            }
            scrollTarget = container;
        }
        MethodTracer.exit(99241);
    }

    /**
     * Breadth-first, so the scrollable view nearest the top of the tree wins and its children are
     * not searched. With includeContainer false, only descendants are tested. When nothing
     * matches, the container itself is returned, which attachPanel takes as its stop signal.
     */
    protected View findScrollableChild(View container, boolean includeContainer) {
        MethodTracer.enter(99245);
        Queue<View> nodes = new LinkedBlockingQueue<>(Collections.singletonList(container));
        View target = null;
        while (!nodes.isEmpty() && target == null) {
            View node = nodes.poll();
            if (node != null) {
                if ((includeContainer || node != container) && PanelDelegate.isScrollable(node)) {
                    target = node;
                } else if (node instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) node;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        nodes.add(group.getChildAt(i));
                    }
                }
            }
        }
        View result = target != null ? target : container;
        MethodTracer.exit(99245);
        return result;
    }

    /**
     * Tests children from last to first, so the child drawn on top wins. For the first child
     * accepted by ScrollTouchHelper.handleMessage, tmp holds the offset applied to a copy of the
     * event. A ViewPager or a non-scrollable child is searched further, while any other scrollable
     * child is returned. def is returned on no hit, a non-ViewGroup parent or a null event.
     */
    protected View findTouchTarget(View parent, MotionEvent event, View def) {
        MethodTracer.enter(99247);
        if (parent instanceof ViewGroup && event != null) {
            ViewGroup vp = (ViewGroup) parent;
            final int childCount = vp.getChildCount();
            PointF tmp = new PointF();
            for (int i = childCount; i > 0; i--) {
                View child = vp.getChildAt(i - 1);
                if (ScrollTouchHelper.handleMessage(vp, child, event.getX(), event.getY(), tmp)) {
                    // ViewPager counts as scrollable but is still descended into, so a scrolling
                    // view inside its page can be found.
                    if (child instanceof androidx.viewpager.widget.ViewPager || !PanelDelegate.isScrollable(child)) {
                        MotionEvent tmpEvent = MotionEvent.obtain(event);
                        tmpEvent.offsetLocation(tmp.x, tmp.y);
                        View found = findTouchTarget(child, tmpEvent, def);
                        MethodTracer.exit(99247);
                        return found;
                    }
                    MethodTracer.exit(99247);
                    return child;
                }
            }
        }
        MethodTracer.exit(99247);
        return def;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * The root follows transY fully, but the top bar follows only positive values and the bottom
     * bar only negative ones. For example, transY 30 moves the top bar by 30 and leaves the bottom
     * bar at 0.
     */
    @Override
    public void setPanelTranslation(int transY) {
        MethodTracer.enter(99248);
        rootView.setTranslationY(transY);
        if (topView != null) {
            topView.setTranslationY(Math.max(0, transY));
        }
        if (bottomView != null) {
            bottomView.setTranslationY(Math.min(0, transY));
        }
        MethodTracer.exit(99248);
    }

    @Override
    public boolean canScrollUp() {
        MethodTracer.enter(99250);
        boolean result = scrollUpEnabled && helper.checkScrollUp(contentView);
        MethodTracer.exit(99250);
        return result;
    }

    @Override
    public boolean canScrollDown() {
        MethodTracer.enter(99251);
        boolean result = scrollDownEnabled && helper.checkScrollDown(contentView);
        MethodTracer.exit(99251);
        return result;
    }

    @Override
    public void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTracer.enter(99252);
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        MethodTracer.exit(99252);
    }

    @Override
    public ViewGroup.LayoutParams getContentLayoutParams() {
        MethodTracer.enter(99253);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        MethodTracer.exit(99253);
        return layoutParams;
    }

    @Override
    public int getContentMeasuredWidth() {
        MethodTracer.enter(99254);
        int measuredWidth = contentView.getMeasuredWidth();
        MethodTracer.exit(99254);
        return measuredWidth;
    }

    @Override
    public int getContentMeasuredHeight() {
        MethodTracer.enter(99255);
        int measuredHeight = contentView.getMeasuredHeight();
        MethodTracer.exit(99255);
        return measuredHeight;
    }

    @Override
    public void layoutContent(int left, int top, int right, int bottom) {
        MethodTracer.enter(99256);
        contentView.layout(left, top, right, bottom);
        MethodTracer.exit(99256);
    }

    @Override
    public View getScrollTarget() {
        return scrollTarget;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event) {
        MethodTracer.enter(99257);
        // obtain makes a separate copy, so shifting it into contentView coordinates leaves the
        // caller's event unchanged.
        touchEvent = MotionEvent.obtain(event);
        touchEvent.offsetLocation(-contentView.getLeft(), -contentView.getTop());
        // Keeps the current target when nothing is hit. When attachPanel settled on contentView
        // itself, there is nothing nested to search.
        if (scrollTarget != contentView) {
            scrollTarget = findTouchTarget(contentView, touchEvent, scrollTarget);
        }
        if (scrollTarget == contentView) {
            helper.setTouchEvent(null);
        } else {
            helper.setTouchEvent(touchEvent);
        }
        MethodTracer.exit(99257);
    }

    @Override
    public void resetTouchEvent() {
        touchEvent = null;
    }

    @Override
    public void flingScrollTarget(int velocity) {
        // Only the listed types are flung. An AbsListView below API 21, where AbsListView.fling
        // does not exist, and any other target ignore the velocity.
        MethodTracer.enter(99258);
        View target = scrollTarget;
        if (target instanceof ScrollView) {
            ((ScrollView) target).fling(velocity);
        } else if (target instanceof AbsListView) {
            if (Build.VERSION.SDK_INT >= 21) {
                ((AbsListView) target).fling(velocity);
            }
        } else if (target instanceof WebView) {
            ((WebView) target).flingScroll(0, velocity);
        } else if (target instanceof androidx.recyclerview.widget.RecyclerView) {
            ((androidx.recyclerview.widget.RecyclerView) target).fling(0, velocity);
        } else if (target instanceof androidx.core.widget.NestedScrollView) {
            ((androidx.core.widget.NestedScrollView) target).K0$XI(velocity);
        }
        MethodTracer.exit(99258);
    }

    @Override
    public void attachBars(PanelKernel coordinatorLayout, View topBar, View bottomBar) {
        MethodTracer.enter(99259);
        // Runs before any wrapping, so scrollTarget is searched for in the real content tree.
        attachPanel(contentView, coordinatorLayout);
        if (topBar != null || bottomBar != null) {
            topView = topBar;
            bottomView = bottomBar;
            // The wrapper takes the content's old place and layout params in the host layout and
            // holds the content at full size. From here on, measure, layout and scroll checks use
            // the wrapper.
            FrameLayout wrapper = new FrameLayout(contentView.getContext());
            coordinatorLayout.getListener().getLayout().removeView(contentView);
            ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
            wrapper.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            coordinatorLayout.getListener().getLayout().addView(wrapper, contentLayoutParams);
            contentView = wrapper;
            // Each bar moves into the wrapper and leaves a placeholder of its measured height behind
            if (topBar != null) {
                // A clickable bar consumes touches on itself instead of letting them reach the
                // content beneath it in the FrameLayout.
                topBar.setClickable(true);
                ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
                ViewGroup parent = (ViewGroup) topBar.getParent();
                int index = parent.indexOfChild(topBar);
                parent.removeView(topBar);
                // Requires the bar to have a ViewGroup parent and layout params. Fixing the height
                // to the measured value lets the Space keep the bar's room even when the bar
                // declared WRAP_CONTENT.
                layoutParams.height = measureViewHeight(topBar);
                parent.addView(new androidx.legacy.widget.Space(contentView.getContext()), index, layoutParams);
                wrapper.addView(topBar);
            }
            if (bottomBar != null) {
                bottomBar.setClickable(true);
                ViewGroup.LayoutParams layoutParams = bottomBar.getLayoutParams();
                ViewGroup parent = (ViewGroup) bottomBar.getParent();
                int index = parent.indexOfChild(bottomBar);
                parent.removeView(bottomBar);
                // Copied before the height is overwritten, so inside the wrapper the bottom bar
                // keeps its original height spec, pinned to the bottom edge.
                FrameLayout.LayoutParams wrapperParams = new FrameLayout.LayoutParams(layoutParams);
                layoutParams.height = measureViewHeight(bottomBar);
                parent.addView(new androidx.legacy.widget.Space(contentView.getContext()), index, layoutParams);
                wrapperParams.gravity = Gravity.BOTTOM;
                wrapper.addView(bottomBar, wrapperParams);
            }
        }
        MethodTracer.exit(99259);
    }

    @Override
    public void setOffsetRange(int min, int max) {
        minOffset = min;
        maxOffset = max;
    }

    /**
     * A ScrollBoundaryHelper replaces the current helper outright. Any other ScrollBoundary
     * becomes the existing helper's delegate, so the field always stays a ScrollBoundaryHelper.
     */
    @Override
    public void setHelper(ScrollBoundary helper) {
        MethodTracer.enter(99260);
        if (helper instanceof ScrollBoundaryHelper) {
            this.helper = (ScrollBoundaryHelper) helper;
        } else {
            this.helper.setDelegate(helper);
        }
        MethodTracer.exit(99260);
    }

    @Override
    public void setPanelShown(boolean show) {
        MethodTracer.enter(99261);
        helper.setEnabled(show);
        MethodTracer.exit(99261);
    }

    /**
     * Returns null unless there is a target, the offset is non-zero, and ScrollTouchHelper.K0
     * (negative offset) or ScrollTouchHelper.kM (positive offset) accepts the target, so callers
     * must handle null.
     */
    @Override
    public ValueAnimator.AnimatorUpdateListener createScrollAnimatorListener(final int offset) {
        MethodTracer.enter(99263);
        if (scrollTarget != null && offset != 0 && ((offset < 0 && ScrollTouchHelper.K0(scrollTarget)) || (offset > 0 && ScrollTouchHelper.kM(scrollTarget)))) {
            ValueAnimator.AnimatorUpdateListener listener = new ValueAnimator.AnimatorUpdateListener() {
                // Starts at offset and scrolls each frame by the change since the last value. With
                // offset 100, animated values 100, 60 and 0 scroll by 0, then -40, then -60.
                int lastValue = offset;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MethodTracer.enter(99219);
                    int val = (int) animation.getAnimatedValue();
                    try {
                        if (scrollTarget instanceof AbsListView) {
                            scrollAbsListBy((AbsListView) scrollTarget, val - lastValue);
                        } else {
                            scrollTarget.scrollBy(0, val - lastValue);
                        }
                    } catch (Throwable ignored) {
                    }
                    // Advances even when the scroll throws, so the next frame does not add the
                    // failed frame's distance.
                    lastValue = val;
                    MethodTracer.exit(99219);
                }
            };
            MethodTracer.exit(99263);
            return listener;
        }
        MethodTracer.exit(99263);
        return null;
    }

    /**
     * A parent spec of 0 is UNSPECIFIED, so a fixed width is measured exactly and other widths go
     * unconstrained. A positive fixed height is exact, while WRAP_CONTENT or MATCH_PARENT yields
     * the natural height. Null params count as MATCH_PARENT wide and WRAP_CONTENT tall.
     */
    protected static int measureViewHeight(View view) {
        MethodTracer.enter(99265);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthMeasureSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int heightMeasureSpec = layoutParams.height > 0 ? View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = view.getMeasuredHeight();
        MethodTracer.exit(99265);
        return measuredHeight;
    }

    /**
     * scrollListBy exists from API 19. Below that, a ListView reselects its first visible item at
     * a shifted top: top -10 and dy 30 give setSelectionFromTop(position, -40), moving the content
     * up by 30. This does nothing when there is no visible item or child, and other lists use
     * smoothScrollBy with zero duration.
     */
    protected static void scrollAbsListBy(AbsListView listView, int dy) {
        MethodTracer.enter(99267);
        if (Build.VERSION.SDK_INT >= 19) {
            listView.scrollListBy(dy);
        } else if (listView instanceof ListView) {
            int position = listView.getFirstVisiblePosition();
            if (position == ListView.INVALID_POSITION) {
                MethodTracer.exit(99267);
                return;
            }
            View firstView = listView.getChildAt(0);
            if (firstView == null) {
                MethodTracer.exit(99267);
                return;
            }
            int top = firstView.getTop();
            ((ListView) listView).setSelectionFromTop(position, top - dy);
        } else {
            listView.smoothScrollBy(dy, 0);
        }
        MethodTracer.exit(99267);
    }

    /**
     * This type list decides both where attachPanel stops and whether findTouchTarget returns a
     * child or descends into it.
     */
    public static boolean isScrollable(View view) {
        return view instanceof AbsListView || view instanceof ScrollView || view instanceof ScrollingContentView
                || view instanceof ScrollChildView || view instanceof ScrollParentView
                || view instanceof WebView || view instanceof androidx.viewpager.widget.ViewPager;
    }
}
