/*
 * Snaps a RecyclerView so that the child nearest the middle of the padded area ends up centered,
 * and turns a fling into a target adapter position. findSnapView picks the child closest to
 * center, and calculateDistanceToFinalSnap measures how far that child is from center on each
 * scrollable axis. findTargetSnapPosition converts fling velocity into a count of children to
 * jump, using an average child size measured from the attached children. Orientation helpers are
 * cached in two fields and rebuilt whenever a different layout manager is passed in.
 */
package com.galleza.windmoon;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends BaseSnapHelper {
    /**
     * Cached helper for the vertical axis, created lazily by getVerticalHelper and replaced when
     * the layout manager changes.
     */
    private androidx.recyclerview.widget.OrientationHelper verticalHelper;
    /**
     * Cached helper for the horizontal axis, managed the same way by getHorizontalHelper.
     */
    private androidx.recyclerview.widget.OrientationHelper horizontalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        MethodTrace.enter(85790);
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToCenter(layoutManager, targetView,
                    getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToCenter(layoutManager, targetView,
                    getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }
        MethodTrace.exit(85790);
        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        MethodTrace.enter(85797);
        // The scroll vector is needed below to learn which screen direction leads to the end of
        // the list, so a manager that cannot report one gets no fling target.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }
        final int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }

        // The jump is counted from the child currently closest to center, not from the first
        // visible child.
        final View currentView = findSnapView(layoutManager);
        if (currentView == null) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }

        int currentPosition = layoutManager.getPosition(currentView);
        if (currentPosition == RecyclerView.NO_POSITION) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }

        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider =
                (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
        // The vector toward the last item shows whether higher positions lie in the negative
        // screen direction, as in a reversed layout, and a negative component flips the sign of
        // the jump.
        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
        if (vectorForEnd == null) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }
        int deltaJump;
        if (layoutManager.canScrollHorizontally()) {
            // The jump is measured in whole children: the fling distance divided by the average
            // child size, then rounded.
            deltaJump = estimateSnapOffset(
                    layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
            if (vectorForEnd.x < 0) {
                deltaJump = -deltaJump;
            }
        } else {
            deltaJump = 0;
        }

        if (layoutManager.canScrollVertically()) {
            // For a manager that scrolls vertically, this result replaces any horizontal estimate,
            // so on that path only velocityY decides the jump.
            deltaJump = estimateSnapOffset(
                    layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
            if (vectorForEnd.y < 0) {
                deltaJump = -deltaJump;
            }
        }

        // A fling that covers less than about half a child rounds to zero and yields NO_POSITION.
        if (deltaJump == 0) {
            MethodTrace.exit(85797);
            return RecyclerView.NO_POSITION;
        }

        // The target is clamped into [0, itemCount - 1]. For example, current 8, jump 5 and
        // itemCount 10 give 13, which is clamped to 9.
        int positionToFace = currentPosition + deltaJump;
        if (positionToFace < 0) {
            positionToFace = 0;
        }
        if (positionToFace >= itemCount) {
            positionToFace = itemCount - 1;
        }
        MethodTrace.exit(85797);
        return positionToFace;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        MethodTrace.enter(85798);
        // Vertical is checked first, so a manager that scrolls both ways picks its snap view by
        // vertical distance only.
        if (layoutManager.canScrollVertically()) {
            View view = findCenterView(layoutManager, getVerticalHelper(layoutManager));
            MethodTrace.exit(85798);
            return view;
        }
        if (layoutManager.canScrollHorizontally()) {
            View view = findCenterView(layoutManager, getHorizontalHelper(layoutManager));
            MethodTrace.exit(85798);
            return view;
        }
        MethodTrace.exit(85798);
        return null;
    }

    private int distanceToCenter(RecyclerView.LayoutManager layoutManager,
                                 View targetView, androidx.recyclerview.widget.OrientationHelper helper) {
        MethodTrace.enter(85799);
        // Example: a decorated start of 100 and a size of 200 give a child center of 200, and a
        // padding start of 0 with total space 1000 give a container center of 500. The result is
        // -300, so the list scrolls 300 pixels back to center the child. Integer division drops
        // the half pixel of odd sizes.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;

        containerCenter = helper.getStartAfterPadding()
                + helper.getTotalSpace() / 2;

        MethodTrace.exit(85799);
        return childCenter - containerCenter;
    }

    private int estimateSnapOffset(RecyclerView.LayoutManager layoutManager,
                                   androidx.recyclerview.widget.OrientationHelper helper, int velocityX, int velocityY) {
        MethodTrace.enter(85801);
        // calculateScrollDistance comes from the base class and turns the velocities into fling
        // distances; the caller passes 0 for the axis it is not measuring.
        int[] distances = calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = computeDistancePerChild(layoutManager, helper);
        // This guards the division below, so no jump is estimated without a positive child size.
        if (distancePerChild <= 0) {
            MethodTrace.exit(85801);
            return 0;
        }

        // The component with the larger magnitude wins. For distances {0, 900} and 300 pixels per
        // child, the result is round(3.0) = 3.
        int distance =
                Math.abs(distances[0]) > Math.abs(distances[1]) ? distances[0] : distances[1];
        int i = Math.round(distance / distancePerChild);
        MethodTrace.exit(85801);
        return i;
    }

    /**
     * Scans only the attached children and returns the one whose decorated center is nearest the
     * container center, or null when none are attached.
     */
    private View findCenterView(RecyclerView.LayoutManager layoutManager, androidx.recyclerview.widget.OrientationHelper helper) {
        MethodTrace.enter(85802);
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            MethodTrace.exit(85802);
            return null;
        }

        View closestChild = null;
        final int containerCenter;
        containerCenter = helper.getStartAfterPadding()
                + helper.getTotalSpace() / 2;

        // Starting at MAX_VALUE ensures the first child is taken. Later children replace it only
        // when strictly closer, so a tie keeps the earlier child.
        int absClosest = Integer.MAX_VALUE;

        for (int i = 0; i < childCount; i++) {
            final View child = layoutManager.getChildAt(i);
            int childCenter = helper.getDecoratedStart(child)
                    + (helper.getDecoratedMeasurement(child) / 2);
            int absDistance = Math.abs(childCenter - containerCenter);

                /* if child center is closer than previous closest, set it as closest  */
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }
        MethodTrace.exit(85802);
        return closestChild;
    }

    /**
     * Return the average size of a child container.
     *
     * @return distance per child
     */
    private float computeDistancePerChild(RecyclerView.LayoutManager layoutManager,
                                          androidx.recyclerview.widget.OrientationHelper helper) {
        // Spans from the smallest to the largest adapter position among attached children,
        // skipping children with NO_POSITION. Example: positions 4 to 7 covering pixels 0 to 400
        // give 400 / 4 = 100 pixels per child.
        MethodTrace.enter(85803);
        View minPosView = null;
        View maxPosView = null;
        int minPos = Integer.MAX_VALUE;
        int maxPos = Integer.MIN_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            MethodTrace.exit(85803);
            // The 1.0 fallback here and below keeps the division in estimateSnapOffset defined
            // when nothing usable is laid out.
            return 1.0f;
        }

        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int pos = layoutManager.getPosition(child);
            if (pos == RecyclerView.NO_POSITION) {
                continue;
            }
            if (pos < minPos) {
                minPos = pos;
                minPosView = child;
            }
            if (pos > maxPos) {
                maxPos = pos;
                maxPosView = child;
            }
        }
        if (minPosView == null || maxPosView == null) {
            MethodTrace.exit(85803);
            return 1.0f;
        }
        // Both views are compared because in a reversed layout the lowest position can sit at the
        // larger coordinate.
        int start = Math.min(
                helper.getDecoratedStart(minPosView),
                helper.getDecoratedStart(maxPosView)
        );
        int end = Math.max(
                helper.getDecoratedEnd(minPosView),
                helper.getDecoratedEnd(maxPosView)
        );
        int distance = end - start;
        if (distance == 0) {
            MethodTrace.exit(85803);
            return 1.0f;
        }
        float i = 1f * distance / ((maxPos - minPos) + 1);
        MethodTrace.exit(85803);
        return i;
    }

    private androidx.recyclerview.widget.OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        MethodTrace.enter(85804);
        // Comparing layout managers makes sure a swapped manager gets a fresh helper instead of
        // one bound to the old manager.
        if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
            verticalHelper = androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager);
        }
        androidx.recyclerview.widget.OrientationHelper helper = verticalHelper;
        MethodTrace.exit(85804);
        return helper;
    }

    private androidx.recyclerview.widget.OrientationHelper getHorizontalHelper(
            RecyclerView.LayoutManager layoutManager) {
        MethodTrace.enter(85805);
        // Same reuse rule as the vertical helper, applied to the horizontal axis.
        if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
            horizontalHelper = androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager);
        }
        androidx.recyclerview.widget.OrientationHelper helper = horizontalHelper;
        MethodTrace.exit(85805);
        return helper;
    }
}
