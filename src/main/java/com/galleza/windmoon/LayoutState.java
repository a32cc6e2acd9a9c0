/*
 * Mutable cursor for a RecyclerView layout pass: currentPosition names the next adapter item to
 * fetch, and itemDirection is added after each fetch to step forward or backward. isValidPosition
 * tells the caller when the position has left the adapter's range. The other fields are plain
 * values held between layout steps, and toString dumps them for logging.
 */
package com.galleza.windmoon;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LayoutState {
    public boolean isEnabled = true;

    public boolean isRecycled;

    public int startLine = 0;

    public int endLine = 0;

    public int available;

    public int currentPosition;

    public int layoutDirection;

    public boolean isFirstLayout;

    public boolean isValidPosition(final RecyclerView.State state) {
        MethodTrace.enter(84967);
        // The valid range is 0 up to itemCount minus one; with 5 items, positions 0 to 4 pass,
        // while -1 and 5 fail.
        final boolean valid = currentPosition >= 0 && currentPosition < state.getItemCount();
        MethodTrace.exit(84967);
        return valid;
    }

    public View nextView(final RecyclerView.Recycler recycler) {
        MethodTrace.enter(84968);
        final View view = recycler.getViewForPosition(currentPosition);
        // Example: at position 3 with itemDirection -1, the next call fetches 2. The recycler is
        // given currentPosition without a range check, so callers check isValidPosition first.
        currentPosition += itemDirection;
        MethodTrace.exit(84968);
        return view;
    }

    public int itemDirection;


    @Override
    public String toString() {
        MethodTrace.enter(84971);
        final String result = "LayoutState{" +
            "mAvailable=" + available +
            ", mCurrentPosition=" + currentPosition +
            ", mItemDirection=" + itemDirection +
            ", mLayoutDirection=" + layoutDirection +
            ", mStartLine=" + startLine +
            ", mEndLine=" + endLine +
            '}';
        MethodTrace.exit(84971);
        return result;
    }
}
