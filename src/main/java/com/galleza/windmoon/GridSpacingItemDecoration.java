/*
 * Spaces out grid items in a RecyclerView by giving each inner edge half the configured gap, so
 * two neighbouring items together make the full gap, while outer grid edges get none. The
 * constructor converts the dp spacings to pixels once. getItemOffsets takes the item's adapter
 * position and the adapter's item count and asks the row and column helpers about each edge. Those
 * helpers assume items fill rows left to right, spanCount at a time.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int horizontalSpacing;
    private int verticalSpacing;

    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        MethodTrace.enter(35007);
        this.spanCount = spanCount;
        this.horizontalSpacing = DisplayUtils.dpToPx(horizontalSpacing);
        this.verticalSpacing = DisplayUtils.dpToPx(verticalSpacing);
        MethodTrace.exit(35007);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        MethodTrace.enter(35008);
        // The adapter's count is used rather than the number of attached children, so the last row
        // is found correctly even when some items are not laid out yet.
        int childCount = parent.getAdapter().getItemCount();
        int childPosition = parent.getChildAdapterPosition(view);

        if (isFirstRow(childPosition)) {
            outRect.top = 0;
        } else {
            outRect.top = verticalSpacing / 2;
        }

        if (isFirstColumn(childPosition)) {
            outRect.left = 0;
        } else {
            outRect.left = horizontalSpacing / 2;
        }

        if (isLastRow(childPosition, childCount)) {
            outRect.bottom = 0;
        } else {
            outRect.bottom = verticalSpacing / 2;
        }

        if (isLastColumn(childPosition)) {
            outRect.right = 0;
        } else {
            outRect.right = horizontalSpacing / 2;
        }
        MethodTrace.exit(35008);
    }

    private boolean isLastRow(int childPosition, int itemCount) {
        MethodTrace.enter(35009);
        int rowCount = getRowCount(itemCount);
        // Example with spanCount 3 and 7 items: rowCount is 3, so positions 6 to 8 fall in the
        // last row, of which only position 6 exists.
        boolean lastRow = (rowCount - 1) * spanCount <= childPosition && childPosition < rowCount * spanCount;
        MethodTrace.exit(35009);
        return lastRow;
    }

    private boolean isLastColumn(int childPosition) {
        // Example with spanCount 3: positions 2, 5 and 8 give (p+1)%3 == 0 and get no right
        // offset.
        return (childPosition + 1) % spanCount == 0;
    }

    private boolean isFirstRow(int childPosition) {
        return childPosition < spanCount;
    }

    private boolean isFirstColumn(int childPosition) {
        return childPosition % spanCount == 0;
    }

    private int getRowCount(int childCount) {
        // This is ceiling division: 7 items in 3 columns give 2 + 1 = 3 rows, and 6 items give
        // exactly 2.
        return childCount / spanCount + (childCount % spanCount == 0 ? 0 : 1);
    }
}
