/*
 * Helpers that let a wrapping adapter make some rows span the full width of grid and
 * staggered-grid layouts. attachSpanSizes forwards the attach event to the inner adapter. For a
 * GridLayoutManager it then installs a lookup that defers to a caller callback and passes along
 * the lookup that was there before. applyFullSpan marks a single holder full-span in a staggered
 * grid.
 */
package com.galleza.windmoon;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class WrapperUtils {

    public interface SpanSizeCallback {
        int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup, int position);
    }

    public static void applyFullSpan(RecyclerView.ViewHolder holder) {
        MethodTrace.begin(86658);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Only staggered-grid layout params have a full-span flag; with other layout managers the
        // holder is left unchanged.
        if (!(layoutParams == null || !(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams))) {
            ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
        }
        MethodTrace.end(86658);
    }

    public static void attachSpanSizes(RecyclerView.Adapter adapter, RecyclerView recyclerView, final SpanSizeCallback spanSizeCallback) {
        MethodTrace.begin(86657);
        adapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The lookup is installed only if the layout manager is already a grid when the adapter
        // attaches. The previous lookup is captured so the callback can fall back to it for
        // ordinary rows.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup oldLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    MethodTrace.begin(87291);
                    int spanSize = spanSizeCallback.getSpanSize(gridLayoutManager, oldLookup, position);
                    MethodTrace.end(87291);
                    return spanSize;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
        MethodTrace.end(86657);
    }
}
