/*
 * A list adapter over a replaceable List: count and item lookups come straight from items, and
 * rows are built by view holders that subclasses create. getView makes a holder only when no
 * recycled row is offered, stores it in the row's tag, and binds the current item on every call.
 */
package com.quavatro.ingkee.base.ui.listview.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ArrayListAdapter<T> extends BaseAdapter {

    public interface ViewHolder<T> {

        public void bind(T item, int position);

        public View getItemView();
    }

    public static abstract class BaseViewHolder<T> implements ViewHolder<T> {

        abstract public int getLayoutId();

        protected View itemView;

        /**
         * getLayoutId is called from this constructor, before subclass fields are initialised, so
         * it must not depend on them.
         */
        public BaseViewHolder(LayoutInflater inflater) {
            itemView = inflater.inflate(getLayoutId(), null);
        }

        @Override
        public View getItemView() {
            return itemView;
        }

        public View findView(int id) {
            return itemView != null ? itemView.findViewById(id) : null;
        }
    }

    protected Context context;
    public LayoutInflater inflater;
    public List<T> items;

    public ArrayListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }

    public T getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing, so bind may
        // receive a null item.
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns null here, and getView calls getItemView on the result, so subclasses must override
     * it with a non-null holder.
     */
    protected ViewHolder<T> createViewHolder(int position, LayoutInflater inflater) {
        return null;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("ArrayListAdapter", "getView:position:" + position);
        View rowView = convertView;
        ViewHolder<T> holder;
        if (rowView == null) {
            holder = createViewHolder(position, inflater);
            rowView = holder.getItemView();
            if (rowView != null) {
                rowView.setTag(holder);
            }
        } else {
            // Relies on the tag stored above when this row was first created.
            holder = (ViewHolder<T>) rowView.getTag();
        }
        if (rowView != null) {
            holder.bind(getItem(position), position);
        }
        return rowView;
    }

    /**
     * The list is kept by reference, so later edits to it need another notifyDataSetChanged to
     * appear.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
