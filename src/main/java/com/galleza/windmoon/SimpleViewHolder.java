/*
 * RecyclerView holder that wraps an existing view and keeps the context and the view passed in.
 * The one-argument constructor takes the context from the view itself, and create is the factory
 * HeaderFooterAdapter uses to wrap its stored header and footer views.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleViewHolder extends RecyclerView.ViewHolder {

    private Context context;

    private View convertView;

    private SparseArray<View> views;

    public SimpleViewHolder(Context context, View child) {
        super(child);
        MethodTrace.begin(86661);
        this.context = context;
        this.convertView = child;
        this.views = new SparseArray<>();
        MethodTrace.end(86661);
    }

    public SimpleViewHolder(View child) {
        this(child.getContext(), child);
    }

    public static SimpleViewHolder create(Context context, View child) {
        MethodTrace.begin(86662);
        SimpleViewHolder viewHolder = new SimpleViewHolder(context, child);
        MethodTrace.end(86662);
        return viewHolder;
    }
}
