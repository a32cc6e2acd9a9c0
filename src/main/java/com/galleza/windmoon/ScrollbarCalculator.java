/*
 * Computes the three scrollbar values a RecyclerView layout manager reports (offset, range and
 * extent) from the first and last visible child views it is given. With smooth scrollbars off the
 * values are counted in items. With them on, they are pixel estimates built from the average
 * decorated size of the visible items. Each method returns 0 when there are no children or items
 * or either child is null, and callers should pass the same children and helper to all three so
 * the values agree.
 */
package com.galleza.windmoon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollbarCalculator {

    public static int calculateScrollOffset(RecyclerView.State state, androidx.recyclerview.widget.OrientationHelper orientationHelper,
                                            View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled, boolean reverseLayout) {
        MethodTrace.enter(88527);
        // Returns 0 when there are no children, when state.getItemCount() is 0, or when either child is
        // null.
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            MethodTrace.exit(88527);
            return 0;
        }
        // The start and end children can arrive in either order, so their positions are sorted
        // before counting.
        int minPosition = Math.min(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int maxPosition = Math.max(layoutManager.getPosition(startChild), layoutManager.getPosition(endChild));
        int itemsBefore;
        if (reverseLayout) {
            // In a reversed layout the items before the view are those after the highest visible
            // position: 100 items with a maxPosition of 59 gives 40. Math.max keeps the count from
            // going negative.
            itemsBefore = Math.max(0, state.getItemCount() - maxPosition - 1);
        } else {
            itemsBefore = Math.max(0, minPosition);
        }
        // Without smoothing the offset is that item count. With smoothing on, itemsBefore 20 and
        // visible positions 10 to 14 spanning 500 px give 100 px per item, which is 2000. A start
        // child sitting 30 px above the padding edge adds 30, for 2030.
        if (!smoothScrollbarEnabled) {
            MethodTrace.exit(88527);
            return itemsBefore;
        }
        // items before the visible range times the average laid-out size per item,
        // plus how far the start child sits from the start padding
        int offset = Math.round(itemsBefore * ((float) Math.abs(
                orientationHelper.getDecoratedEnd(endChild)
                        - orientationHelper.getDecoratedStart(startChild))
                / (Math.abs(layoutManager.getPosition(startChild)
                        - layoutManager.getPosition(endChild)) + 1))
                + (orientationHelper.getStartAfterPadding()
                        - orientationHelper.getDecoratedStart(startChild)));
        MethodTrace.exit(88527);
        return offset;
    }

    public static int calculateScrollRange(RecyclerView.State state, androidx.recyclerview.widget.OrientationHelper orientationHelper,
                                           View startChild, View endChild, RecyclerView.LayoutManager layoutManager, boolean smoothScrollbarEnabled) {
        MethodTrace.enter(88529);
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            MethodTrace.exit(88529);
            return 0;
        } else if (!smoothScrollbarEnabled) {
            MethodTrace.exit(88529);
            // Without smoothing the range is the total item count, in the same units as the
            // offset.
            return state.getItemCount();
        } else {
            // extraLength is the pixel span from the start child's decorated start to the end
            // child's decorated end. The final cast truncates: 500 px over 3 visible items with 10
            // items gives 1666.67, and 1666 is returned.
            int extraLength = orientationHelper.getDecoratedEnd(endChild)
                    - orientationHelper.getDecoratedStart(startChild);
            int differenceInRecord = Math.abs(layoutManager.getPosition(startChild) - layoutManager.getPosition(endChild)) + 1;

            MethodTrace.exit(88529);
            // Average decorated size per visible item times state.getItemCount(), the total
            // scrollable range.
            return (int) ((float) extraLength / (float) differenceInRecord * state.getItemCount());
        }
    }

    public static int calculateExtent(RecyclerView.State state, androidx.recyclerview.widget.OrientationHelper orientationHelper,
                                      View startChild, View endChild, RecyclerView.LayoutManager layoutManager,
                                      boolean smoothScrollbarEnabled) {
        MethodTrace.enter(88532);
        if (layoutManager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            MethodTrace.exit(88532);
            return 0;
        } else if (!smoothScrollbarEnabled) {
            // Without smoothing the extent equals the item count, the same value the range
            // returns.
            int itemCount = state.getItemCount();
            MethodTrace.exit(88532);
            return itemCount;
        } else {
            int extraLength = orientationHelper.getDecoratedEnd(endChild)
                    - orientationHelper.getDecoratedStart(startChild);
            int differenceInRecord = layoutManager.getPosition(startChild)
                    - layoutManager.getPosition(endChild);
            differenceInRecord = Math.abs(differenceInRecord) + 1;
            // Average decorated size per visible item times state.getItemCount(). For example, 500 px over 5
            // items with state.getItemCount() of 100 gives 10000.
            int extent = (int) ((float) extraLength / (float) differenceInRecord * state.getItemCount());
            MethodTrace.exit(88532);
            return extent;
        }
    }

}
