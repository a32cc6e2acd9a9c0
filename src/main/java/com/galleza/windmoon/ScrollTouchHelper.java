/*
 * Decides whether a touch point is at a scroll boundary. Starting at a view, it descends to the
 * visible child under the point, shifting a copy of the event into each child's coordinates, and
 * tests whether the view reached can scroll up or down. The scroll checks use canScrollVertically
 * on ICE_CREAM_SANDWICH and later, with list-position or scrollY fallbacks before that.
 * hitTestChild, offsetPointToChild and isPointInView do the coordinate mapping for all three
 * dispatch methods.
 */
package com.galleza.windmoon;

import android.graphics.PointF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

public class ScrollTouchHelper {
    /**
     * Returns false as soon as a visible view on the touch path can still scroll up. It returns
     * true when the deepest view reached, or a group with no child under the point, cannot. An
     * invisible view that can scroll does not stop the descent.
     */
    public static boolean dispatchTouchFromTop(View target, MotionEvent event) {
        MethodTracer.enter(103228);
        if (canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            MethodTracer.exit(103228);
            return false;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup parent = (ViewGroup) target;
            int count = parent.getChildCount();
            PointF outPoint = new PointF();
            // Children are tried from last to first, so a later child drawn over an earlier one
            // wins. Only the first hit is followed, and its answer is returned even if a sibling
            // also contains the point.
            for (int i = count; i > 0; i--) {
                View child = parent.getChildAt(i - 1);
                if (hitTestChild(parent, child, event.getX(), event.getY(), outPoint)) {
                    // The copy is shifted into the child's coordinates and recycled after the
                    // recursion, leaving the caller's event unchanged.
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(outPoint.x, outPoint.y);
                    boolean handled = dispatchTouchFromTop(child, childEvent);
                    childEvent.recycle();
                    MethodTracer.exit(103228);
                    return handled;
                }
            }
        }
        MethodTracer.exit(103228);
        return true;
    }

    /**
     * Returns true when a visible view on the path has reached its bottom while still able to
     * scroll up, which means scrolled content sitting at its end. A leaf that does not match
     * returns false. Unlike dispatchTouchFromTop, children are tried in index order, so the first
     * child containing the point wins.
     */
    public static boolean dispatchTouchFromBottomEdge(View target, MotionEvent event) {
        MethodTracer.enter(103229);
        if (!canScrollDown(target) && canScrollUp(target) && target.getVisibility() == View.VISIBLE) {
            MethodTracer.exit(103229);
            return true;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup parent = (ViewGroup) target;
            int count = parent.getChildCount();
            PointF outPoint = new PointF();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (hitTestChild(parent, child, event.getX(), event.getY(), outPoint)) {
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(outPoint.x, outPoint.y);
                    boolean handled = dispatchTouchFromBottomEdge(child, childEvent);
                    childEvent.recycle();
                    MethodTracer.exit(103229);
                    return handled;
                }
            }
        }
        MethodTracer.exit(103229);
        return false;
    }

    /**
     * Returns true when any visible view on the touch path can still scroll down, and false when
     * nothing on the path can.
     */
    public static boolean dispatchTouchFromBottom(View target, MotionEvent event) {
        MethodTracer.enter(103230);
        if (canScrollDown(target) && target.getVisibility() == View.VISIBLE) {
            MethodTracer.exit(103230);
            return true;
        }
        if (target instanceof ViewGroup && event != null) {
            ViewGroup parent = (ViewGroup) target;
            int count = parent.getChildCount();
            PointF outPoint = new PointF();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (hitTestChild(parent, child, event.getX(), event.getY(), outPoint)) {
                    MotionEvent childEvent = MotionEvent.obtain(event);
                    childEvent.offsetLocation(outPoint.x, outPoint.y);
                    boolean handled = dispatchTouchFromBottom(child, childEvent);
                    childEvent.recycle();
                    MethodTracer.exit(103230);
                    return handled;
                }
            }
        }
        MethodTracer.exit(103230);
        return false;
    }

    public static boolean canScrollUp(View target) {
        MethodTracer.enter(103231);
        // Before ICE_CREAM_SANDWICH, a list can scroll up when its first visible position is past
        // 0 or its first child's top lies above the top padding; for example, top -12 with padding
        // 0 returns true. Other views return true when scrollY is positive.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                AbsListView abs = (AbsListView) target;
                boolean canScroll = abs.getChildCount() > 0
                        && (abs.getFirstVisiblePosition() > 0
                        || abs.getChildAt(0).getTop() < abs.getPaddingTop());
                MethodTracer.exit(103231);
                return canScroll;
            }
            boolean canScroll = target.getScrollY() > 0;
            MethodTracer.exit(103231);
            return canScroll;
        }
        // A direction of -1 asks about scrolling toward the start of the content.
        boolean canScroll = target.canScrollVertically(-1);
        MethodTracer.exit(103231);
        return canScroll;
    }

    public static boolean canScrollDown(View target) {
        MethodTracer.enter(103232);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                AbsListView abs = (AbsListView) target;
                boolean canScroll = abs.getChildCount() > 0
                        && (abs.getLastVisiblePosition() < abs.getChildCount() - 1
                        || abs.getChildAt(abs.getChildCount() - 1).getBottom() > abs.getPaddingBottom());
                MethodTracer.exit(103232);
                return canScroll;
            }
            boolean canScroll = target.getScrollY() < 0;
            MethodTracer.exit(103232);
            return canScroll;
        }
        // A direction of 1 asks about scrolling toward the end of the content.
        boolean canScroll = target.canScrollVertically(1);
        MethodTracer.exit(103232);
        return canScroll;
    }

    /**
     * Only visible children can be hit. On a hit, outPoint receives the shift from parent to child
     * coordinates. For example, with the child at left 40 and top 100, no parent scroll, and a
     * touch at (50, 130), the point becomes (10, 30) and outPoint becomes (-40, -100).
     */
    public static boolean hitTestChild(ViewGroup parent, View child, float x, float y, PointF outPoint) {
        MethodTracer.enter(103233);
        if ((child.getVisibility() == View.VISIBLE)) {
            float[] copy = new float[]{x, y};
            offsetPointToChild(parent, child, copy);
            boolean contains = isPointInView(child, copy[0], copy[1], 0f);
            if (contains && outPoint != null) {
                outPoint.set(copy[0] - x, copy[1] - y);
            }
            MethodTracer.exit(103233);
            return contains;
        }
        MethodTracer.exit(103233);
        return false;
    }

    public static boolean isPointInView(View target, float ptrX, float ptrY, float recSlop) {
        MethodTracer.enter(103292);
        // The slop widens the bounds on every side. The left and top edges are inclusive and the
        // right and bottom edges exclusive; hitTestChild passes a slop of 0.
        boolean inside = ptrX >= -recSlop && ptrY >= -recSlop && ptrX < (target.getWidth() + recSlop) && ptrY < (target.getHeight() + recSlop);
        MethodTracer.exit(103292);
        return inside;
    }

    public static void offsetPointToChild(ViewGroup vg, View target, float[] point) {
        MethodTracer.enter(103294);
        // Adds the parent's scroll offset and subtracts the child's left and top, turning parent
        // coordinates into the child's own coordinates in place.
        point[0] += (vg.getScrollX() - target.getLeft());
        point[1] += (vg.getScrollY() - target.getTop());
        MethodTracer.exit(103294);
    }
}
