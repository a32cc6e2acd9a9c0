/*
 * Base RecyclerView adapter holding a list of items of type FT and a LayoutInflater built from the
 * given context. onCreateViewHolder goes through createHolder, which inflates a load-more footer
 * for view type Integer.MAX_VALUE and otherwise asks the subclass's createItemHolder. createHolder
 * then attaches the item click listener if one is set. The list is shared by reference with
 * callers of setItems and getItems, and addItem changes it and notifies the insertion.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.InkeViewHolder;
import com.galleza.windmoon.OnItemClickListener;
import com.galleza.windmoon.OnListSizeChangedListener;
import com.galleza.windmoon.ViewHolderLoadMore;
import com.quavatro.ingkee.base.ui.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<FT> extends RecyclerView.Adapter {

    private OnItemClickListener onItemClickListener;
    private OnListSizeChangedListener listSizeListener;
    /**
     * Can become null through setItems; getItemCount treats that as an empty list.
     */
    protected List<FT> items = new ArrayList<FT>();
    public LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The listener is read only when each holder is created, so holders created before this call
     * keep whatever listener they already had.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * @attention 此处会直接引用传递过来的List操作，无其他copy。<br> 所以涉及list操作请在{@link #addItem, #getItems()}操作，以防 {@link
     * java.util.ConcurrentModificationException}
     */
    public void setItems(List<FT> items) {
        this.items = items;
    }

    /**
     * @attention 此处会直接引用{@link #items}，用于List操作无其他copy。<br> 所以涉及list操作请在{@link #addItem, #setItems(List)}
     * 操作，以防 {@link java.util.ConcurrentModificationException}<br> {@link #setItems(List), #addItem(Object),
     * #addItem(Object, int)}
     */
    public List<FT> getItems() {
        return items;
    }

    public void addItem(FT item) {
        // The position is taken before the add, so it is the new item's index: with 3 items it is
        // 3.
        int position = items.size();
        items.add(item);
        notifyItemInserted(position);
    }

    public void addItem(FT item, int position) {
        // List.add shifts later items right and throws IndexOutOfBoundsException for a position
        // below 0 or above the size, in which case no notification is sent.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public InkeViewHolder createHolder(ViewGroup parent, int viewType) {
        InkeViewHolder holder = null;
        //为common_loading_more的布局配置type
        if (viewType == Integer.MAX_VALUE) {
            View view = inflater.inflate(R.layout.common_loading_more, parent, false);
            holder = new ViewHolderLoadMore(view);
        } else {
            holder = createItemHolder(parent, viewType);
        }
        if (onItemClickListener != null) {
            holder.setOnItemClickListener(onItemClickListener);
        }
        return holder;
    }

    //由二级子类去决定
    public abstract InkeViewHolder createItemHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnListSizeChangedListener(OnListSizeChangedListener listSizeListener) {
        this.listSizeListener = listSizeListener;
    }

}
