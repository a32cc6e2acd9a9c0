/*
 * Wraps another RecyclerView adapter and puts a block of header views before its items and footer
 * views after them, all in one position space. Each position is sorted by isHeaderPosition and
 * isFooterPosition. Header and footer rows report their sparse-array key as the view type, and
 * onCreateViewHolder looks that key up to wrap the stored view in a SimpleViewHolder. Inner rows
 * are shifted by the header count and forwarded to the wrapped adapter. On attach, headers and
 * footers take the full row width: in grid layouts through WrapperUtils, and in staggered grids as
 * each holder attaches.
 */
package com.galleza.windmoon;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These keys are also the view types reported for header and footer rows. An inner view type
     * equal to one of these keys is built as a header or footer instead.
     */
    private SparseArrayCompat<View> headerViews;
    private SparseArrayCompat<View> footerViews;
    private RecyclerView.Adapter adapter;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        MethodTrace.begin(87272);
        this.headerViews = new SparseArrayCompat<>();
        this.footerViews = new SparseArrayCompat<>();
        this.adapter = adapter;
        MethodTrace.end(87272);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MethodTrace.begin(87273);
        // Headers are checked before footers, and only a type with no stored view reaches the
        // inner adapter.
        if (headerViews.get(viewType) != null) {
            SimpleViewHolder headerHolder = SimpleViewHolder.create(parent.getContext(), headerViews.get(viewType));
            MethodTrace.end(87273);
            return headerHolder;
        }
        if (footerViews.get(viewType) != null) {
            SimpleViewHolder footerHolder = SimpleViewHolder.create(parent.getContext(), footerViews.get(viewType));
            MethodTrace.end(87273);
            return footerHolder;
        }
        RecyclerView.ViewHolder viewHolder = adapter.onCreateViewHolder(parent, viewType);
        MethodTrace.end(87273);
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        MethodTrace.begin(87274);
        // Example with 2 headers, 5 inner items and 1 footer: positions 0-1 return header keys by
        // index, positions 2-6 ask the inner adapter about its positions 0-4, and position 7 maps
        // to footer index 7-2-5 = 0, which is key 200000.
        if (isHeaderPosition(position)) {
            int headerType = headerViews.keyAt(position);
            MethodTrace.end(87274);
            return headerType;
        } else if (isFooterPosition(position)) {
            int footerType = footerViews.keyAt((position - getHeaderCount()) - getInnerItemCount());
            MethodTrace.end(87274);
            return footerType;
        } else {
            int itemViewType = adapter.getItemViewType(position - getHeaderCount());
            MethodTrace.end(87274);
            return itemViewType;
        }
    }

    private int getInnerItemCount() {
        MethodTrace.begin(87275);
        int itemCount = adapter.getItemCount();
        MethodTrace.end(87275);
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTrace.begin(87276);
        // Header and footer rows show their stored view as is, so nothing is bound for them; other
        // rows are bound at the shifted inner position.
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            MethodTrace.end(87276);
        } else {
            adapter.onBindViewHolder(holder, position - getHeaderCount());
            MethodTrace.end(87276);
        }
    }

    @Override
    public int getItemCount() {
        MethodTrace.begin(87277);
        int headerCount = getHeaderCount();
        int footerCount = getFooterCount();
        int innerItemCount = getInnerItemCount();
        MethodTrace.end(87277);
        return headerCount + footerCount + innerItemCount;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        MethodTrace.begin(87278);
        WrapperUtils.attachSpanSizes(adapter, recyclerView, new WrapperUtils.SpanSizeCallback() {

            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup gridSpanLookup, int position) {
                MethodTrace.begin(87214);
                // The choice goes by view type, not by position, so any row whose type is a header
                // or footer key takes every span. Other rows defer to the lookup that was
                // installed before, or take one span if there was none.
                int itemViewType = HeaderFooterAdapter.this.getItemViewType(position);
                if (HeaderFooterAdapter.this.headerViews.get(itemViewType) != null) {
                    int spanCount = gridLayoutManager.getSpanCount();
                    MethodTrace.end(87214);
                    return spanCount;
                } else if (HeaderFooterAdapter.this.footerViews.get(itemViewType) != null) {
                    int spanCount = gridLayoutManager.getSpanCount();
                    MethodTrace.end(87214);
                    return spanCount;
                } else if (gridSpanLookup != null) {
                    int spanSize = gridSpanLookup.getSpanSize(position);
                    MethodTrace.end(87214);
                    return spanSize;
                } else {
                    MethodTrace.end(87214);
                    return 1;
                }
            }
        });
        MethodTrace.end(87278);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        MethodTrace.begin(87279);
        int layoutPosition = holder.getLayoutPosition();
        // Staggered grids do not use span lookups, so header and footer holders are marked
        // full-span here; only inner holders are passed on to the inner adapter.
        if (isHeaderPosition(layoutPosition) || isFooterPosition(layoutPosition)) {
            WrapperUtils.applyFullSpan(holder);
        } else {
            adapter.onViewAttachedToWindow(holder);
        }
        MethodTrace.end(87279);
    }

    private boolean isHeaderPosition(int position) {
        MethodTrace.begin(87280);
        boolean isHeader = position < getHeaderCount();
        MethodTrace.end(87280);
        return isHeader;
    }

    private boolean isFooterPosition(int position) {
        MethodTrace.begin(87281);
        // Footers start after all headers and inner items, so with 2 headers and 5 items, position
        // 7 and above are footers.
        boolean isFooter = position >= getHeaderCount() + getInnerItemCount();
        MethodTrace.end(87281);
        return isFooter;
    }

    public void addFooter(View view) {
        MethodTrace.begin(87283);
        SparseArrayCompat<View> sparseArray = this.footerViews;
        // Keys grow with the count, so the first footer gets 200000, the next 200001, and so on.
        sparseArray.put(sparseArray.size() + 200000, view);
        MethodTrace.end(87283);
    }

    public int getHeaderCount() {
        MethodTrace.begin(87284);
        int size = this.headerViews.size();
        MethodTrace.end(87284);
        return size;
    }

    public int getFooterCount() {
        MethodTrace.begin(87285);
        int size = this.footerViews.size();
        MethodTrace.end(87285);
        return size;
    }

}
