/*
 * Forwards list-change events, such as those DiffUtil dispatches, to a RecyclerView adapter as the
 * matching notifyItem calls, each wrapped in a MethodTracer enter/exit pair keyed by a fixed id.
 */
package com.galleza.windmoon;

import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

public final class AdapterUpdateCallback implements ListUpdateCallback {

    /**
     * Adapter that receives every notification; it is set once in the constructor and never
     * replaced.
     */
    private final RecyclerView.Adapter adapter;

    public AdapterUpdateCallback(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onInserted(int position, int count) {
        MethodTracer.enter(82227);
        this.adapter.notifyItemRangeInserted(position, count);
        MethodTracer.exit(82227);
    }

    @Override
    public void onRemoved(int position, int count) {
        MethodTracer.enter(82228);
        this.adapter.notifyItemRangeRemoved(position, count);
        MethodTracer.exit(82228);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        MethodTracer.enter(82229);
        this.adapter.notifyItemMoved(fromPosition, toPosition);
        MethodTracer.exit(82229);
    }

    @Override
    public void onChanged(int position, int count, Object payload) {
        MethodTracer.enter(82231);
        // The payload is passed through unchanged so the adapter can do a partial rebind of the
        // changed range instead of a full one.
        this.adapter.notifyItemRangeChanged(position, count, payload);
        MethodTracer.exit(82231);
    }
}
