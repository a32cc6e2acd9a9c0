/*
 * Maps the main-axis and cross-axis measurements of a RecyclerView LayoutManager onto one set of
 * abstract calls. Layout code can then measure children, read padding and shift children without
 * knowing whether the list runs vertically or horizontally. createForOrientation picks the
 * vertical or the horizontal anonymous subclass. Each subclass reads the manager's height or
 * width, the matching paddings, and the children's decorated bounds plus margins. The base class
 * also keeps one saved size: a caller runs saveCurrentOffset before a size change and reads
 * getOffsetDelta afterwards to learn how far the padded space grew or shrank.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;

public abstract class clearAll {
    /**
     * Integer.MIN_VALUE, used as the marker for "nothing saved"; getOffsetDelta returns 0 while
     * savedOffset still holds it.
     */
    private static final int INVALID_SIZE = -2147483648;
    protected final LayoutManager layoutManager;
    /**
     * Padded main-axis size captured by saveCurrentOffset; it starts at INVALID_SIZE.
     */
    private int savedOffset;
    /**
     * Scratch rectangle shared by getTransformedEnd and getChildStart in both subclasses; every
     * call overwrites it, so a caller must read one result before making the next call.
     */
    final Rect tempRect;

    /**
     * Start edge of the child's transformed bounding box, with decorations included and the view's
     * transform applied. getDecoratedStart instead uses untransformed bounds minus the start
     * margin.
     */
    public abstract int getChildStart(View view);

    /**
     * Outer end edge of the child along the main axis, with the end margin added to the decorated
     * bound.
     */
    public abstract int getDecoratedEnd(View view);

    /**
     * Size of the child along the main axis: its decorated size plus both margins on that axis.
     */
    public abstract int getDecoratedMeasurement(View view);

    /**
     * Same sum as getDecoratedMeasurement, taken along the cross axis instead.
     */
    public abstract int getDecoratedMeasurementInOther(View view);

    /**
     * Outer start edge of the child along the main axis, with the start margin subtracted from the
     * decorated bound.
     */
    public abstract int getDecoratedStart(View view);

    /**
     * Full size of the manager along the main axis, padding included.
     */
    public abstract int getEnd();

    /**
     * End of the usable area along the main axis: the full size minus the end padding.
     */
    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    /**
     * MeasureSpec mode of the main axis; getOtherMode returns the cross-axis mode.
     */
    public abstract int getMode();

    public abstract int getOtherMode();

    /**
     * Main-axis size with both paddings removed; saveCurrentOffset records this value.
     */
    public abstract int getSpaceWithoutPadding();

    public abstract int getStartAfterPadding();

    /**
     * End edge of the child's transformed bounding box, computed the same way as getChildStart.
     */
    public abstract int getTransformedEnd(View view);

    /**
     * Shifts every attached child along the main axis by the given number of pixels; a negative
     * amount moves children toward the start.
     */
    public abstract void offsetChildren(int i);

    /**
     * Private, so instances come only from the factory methods below, which build the
     * axis-specific anonymous subclasses.
     */
    private clearAll(LayoutManager layout) {
        this.savedOffset = INVALID_SIZE;
        this.tempRect = new Rect();
        this.layoutManager = layout;
    }

    public LayoutManager getLayoutManager() {
        return this.layoutManager;
    }

    /**
     * Take this snapshot before a layout or size change; getOffsetDelta then measures the change
     * against it.
     */
    public void saveCurrentOffset() {
        this.savedOffset = getSpaceWithoutPadding();
    }

    /**
     * Example: a vertical helper with height 1000, top padding 20 and bottom padding 30 saves 950.
     * If the height later becomes 1100, the result is 1050 - 950 = 100. Before any save, the
     * result is 0.
     */
    public int getOffsetDelta() {
        return INVALID_SIZE == this.savedOffset ? 0 : getSpaceWithoutPadding() - this.savedOffset;
    }

    /**
     * Builds the helper whose main axis is height: it uses top and bottom paddings, heights and
     * vertical offsets, and treats width as the cross axis.
     */
    public static clearAll createVertical(LayoutManager layoutManager) {
        return new clearAll(layoutManager) {
            public int getEndAfterPadding() {
                removeOnDestinationChangedListener.enter(86451);
                // Bottom padding is removed but top padding is not, so this is an edge position
                // and not a size.
                int height = this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
                removeOnDestinationChangedListener.exit(86451);
                return height;
            }

            public int getEnd() {
                removeOnDestinationChangedListener.enter(86452);
                int height = this.layoutManager.getHeight();
                removeOnDestinationChangedListener.exit(86452);
                return height;
            }

            public void offsetChildren(int amount) {
                removeOnDestinationChangedListener.enter(86454);
                this.layoutManager.offsetChildrenVertical(amount);
                removeOnDestinationChangedListener.exit(86454);
            }

            public int getStartAfterPadding() {
                removeOnDestinationChangedListener.enter(86455);
                int paddingTop = this.layoutManager.getPaddingTop();
                removeOnDestinationChangedListener.exit(86455);
                return paddingTop;
            }

            // Example: a decorated measured height of 100 with a top margin of 8 and a bottom
            // margin of 12 gives 120. The cast throws ClassCastException if the view's params are
            // not RecyclerView.LayoutParams.
            public int getDecoratedMeasurement(View view) {
                removeOnDestinationChangedListener.enter(86458);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                int decoratedMeasuredHeight = (this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin) + params.bottomMargin;
                removeOnDestinationChangedListener.exit(86458);
                return decoratedMeasuredHeight;
            }

            public int getDecoratedMeasurementInOther(View view) {
                removeOnDestinationChangedListener.enter(86460);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                int decoratedMeasuredWidth = (this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin) + params.rightMargin;
                removeOnDestinationChangedListener.exit(86460);
                return decoratedMeasuredWidth;
            }

            public int getDecoratedEnd(View view) {
                removeOnDestinationChangedListener.enter(86462);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                // Adding the bottom margin makes this the outer edge, so the start-to-end span
                // matches getDecoratedMeasurement.
                int decoratedBottom = this.layoutManager.getDecoratedBottom(view) + params.bottomMargin;
                removeOnDestinationChangedListener.exit(86462);
                return decoratedBottom;
            }

            public int getDecoratedStart(View view) {
                removeOnDestinationChangedListener.enter(86464);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                // Example: decorated top 50 with margin 8 gives 42; with decorated bottom 150 and
                // margin 12, getDecoratedEnd gives 162, a span of 120, the same as
                // getDecoratedMeasurement.
                int decoratedTop = this.layoutManager.getDecoratedTop(view) - params.topMargin;
                removeOnDestinationChangedListener.exit(86464);
                return decoratedTop;
            }

            public int getTransformedEnd(View view) {
                removeOnDestinationChangedListener.enter(86465);
                // Passing true includes the decoration insets; the box is written into the shared
                // tempRect and its bottom is read back.
                this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
                int i = this.tempRect.bottom;
                removeOnDestinationChangedListener.exit(86465);
                return i;
            }

            public int getChildStart(View view) {
                removeOnDestinationChangedListener.enter(86466);
                this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
                int i = this.tempRect.top;
                removeOnDestinationChangedListener.exit(86466);
                return i;
            }

            public int getSpaceWithoutPadding() {
                removeOnDestinationChangedListener.enter(86467);
                // Example: height 1000 minus top padding 20 and bottom padding 30 gives 950.
                int height = (this.layoutManager.getHeight() - this.layoutManager.getPaddingTop()) - this.layoutManager.getPaddingBottom();
                removeOnDestinationChangedListener.exit(86467);
                return height;
            }

            public int getEndPadding() {
                removeOnDestinationChangedListener.enter(86469);
                int paddingBottom = this.layoutManager.getPaddingBottom();
                removeOnDestinationChangedListener.exit(86469);
                return paddingBottom;
            }

            public int getMode() {
                removeOnDestinationChangedListener.enter(86470);
                int heightMode = this.layoutManager.getHeightMode();
                removeOnDestinationChangedListener.exit(86470);
                return heightMode;
            }

            public int getOtherMode() {
                removeOnDestinationChangedListener.enter(86471);
                int widthMode = this.layoutManager.getWidthMode();
                removeOnDestinationChangedListener.exit(86471);
                return widthMode;
            }
        };
    }

    /**
     * Mirror of createVertical with width as the main axis: it uses left and right paddings,
     * widths and horizontal offsets, and treats height as the cross axis.
     */
    public static clearAll createHorizontal(LayoutManager layoutManager) {
        return new clearAll(layoutManager) {
            public int getEndAfterPadding() {
                removeOnDestinationChangedListener.enter(86429);
                int width = this.layoutManager.getWidth() - this.layoutManager.getPaddingRight();
                removeOnDestinationChangedListener.exit(86429);
                return width;
            }

            public int getEnd() {
                removeOnDestinationChangedListener.enter(86430);
                int width = this.layoutManager.getWidth();
                removeOnDestinationChangedListener.exit(86430);
                return width;
            }

            public void offsetChildren(int amount) {
                removeOnDestinationChangedListener.enter(86431);
                this.layoutManager.offsetChildrenHorizontal(amount);
                removeOnDestinationChangedListener.exit(86431);
            }

            public int getStartAfterPadding() {
                removeOnDestinationChangedListener.enter(86433);
                int paddingLeft = this.layoutManager.getPaddingLeft();
                removeOnDestinationChangedListener.exit(86433);
                return paddingLeft;
            }

            public int getDecoratedMeasurement(View view) {
                removeOnDestinationChangedListener.enter(86434);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                // Decorated measured width plus left and right margins; for example, 200 + 4 + 6
                // gives 210.
                int decoratedMeasuredWidth = (this.layoutManager.getDecoratedMeasuredWidth(view) + params.leftMargin) + params.rightMargin;
                removeOnDestinationChangedListener.exit(86434);
                return decoratedMeasuredWidth;
            }

            public int getDecoratedMeasurementInOther(View view) {
                removeOnDestinationChangedListener.enter(86435);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                int decoratedMeasuredHeight = (this.layoutManager.getDecoratedMeasuredHeight(view) + params.topMargin) + params.bottomMargin;
                removeOnDestinationChangedListener.exit(86435);
                return decoratedMeasuredHeight;
            }

            public int getDecoratedEnd(View view) {
                removeOnDestinationChangedListener.enter(86437);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                int decoratedRight = this.layoutManager.getDecoratedRight(view) + params.rightMargin;
                removeOnDestinationChangedListener.exit(86437);
                return decoratedRight;
            }

            public int getDecoratedStart(View view) {
                removeOnDestinationChangedListener.enter(86439);
                LayoutParams params = (LayoutParams) view.getLayoutParams();
                // The left margin is subtracted here and the right margin is added in
                // getDecoratedEnd, so the span matches getDecoratedMeasurement.
                int decoratedLeft = this.layoutManager.getDecoratedLeft(view) - params.leftMargin;
                removeOnDestinationChangedListener.exit(86439);
                return decoratedLeft;
            }

            public int getTransformedEnd(View view) {
                removeOnDestinationChangedListener.enter(86440);
                // Same bounding-box call as the vertical helper, but the right edge is read from
                // tempRect.
                this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
                int i = this.tempRect.right;
                removeOnDestinationChangedListener.exit(86440);
                return i;
            }

            public int getChildStart(View view) {
                removeOnDestinationChangedListener.enter(86441);
                this.layoutManager.getTransformedBoundingBox(view, true, this.tempRect);
                int i = this.tempRect.left;
                removeOnDestinationChangedListener.exit(86441);
                return i;
            }

            public int getSpaceWithoutPadding() {
                removeOnDestinationChangedListener.enter(86442);
                // Example: width 720 minus left padding 16 and right padding 16 gives 688.
                int width = (this.layoutManager.getWidth() - this.layoutManager.getPaddingLeft()) - this.layoutManager.getPaddingRight();
                removeOnDestinationChangedListener.exit(86442);
                return width;
            }

            public int getEndPadding() {
                removeOnDestinationChangedListener.enter(86444);
                int paddingRight = this.layoutManager.getPaddingRight();
                removeOnDestinationChangedListener.exit(86444);
                return paddingRight;
            }

            public int getMode() {
                removeOnDestinationChangedListener.enter(86445);
                int widthMode = this.layoutManager.getWidthMode();
                removeOnDestinationChangedListener.exit(86445);
                return widthMode;
            }

            public int getOtherMode() {
                removeOnDestinationChangedListener.enter(86446);
                int heightMode = this.layoutManager.getHeightMode();
                removeOnDestinationChangedListener.exit(86446);
                return heightMode;
            }
        };
    }

    /**
     * Orientation 0 selects the horizontal helper and 1 the vertical one; any other value throws
     * IllegalArgumentException. Each call returns a new instance with its own saved offset.
     */
    public static clearAll createForOrientation(LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return createHorizontal(layoutManager);
            case 1:
                return createVertical(layoutManager);
            default:
                throw new IllegalArgumentException("invalid orientation");
        }
    }
}
