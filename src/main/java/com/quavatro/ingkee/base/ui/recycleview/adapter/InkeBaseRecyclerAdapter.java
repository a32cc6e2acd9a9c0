/*
 * Adapter whose items are ItemData entries: getItemViewType reports each entry's view type, and
 * bindItem hands the entry's data and position to the holder's bindData. The raw superclass lets
 * getItems be read as a List of ItemData. The list must therefore hold only ItemData or null
 * entries, since any other type throws ClassCastException when read.
 */
package com.quavatro.ingkee.base.ui.recycleview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.InkeViewHolder;
import com.galleza.windmoon.ItemData;
import com.galleza.windmoon.MethodTracer;

import java.util.List;

public class InkeBaseRecyclerAdapter extends BaseRecyclerAdapter {

    public InkeBaseRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MethodTracer.enter(86629);
        // The cast relies on every holder coming from createHolder, which returns InkeViewHolder.
        bindItem((InkeViewHolder) holder, position);
        MethodTracer.exit(86629);
    }

    public void bindItem(InkeViewHolder holder, int position) {
        MethodTracer.enter(86626);
        List<ItemData> itemDatas = getItems();
        // Out-of-range positions and null or empty lists bind nothing instead of throwing; for
        // example, position 5 in a 5-item list returns at once.
        if (itemDatas == null || itemDatas.size() == 0 || position > itemDatas.size() - 1) {
            MethodTracer.exit(86626);
            return;
        }
        ItemData itemData = itemDatas.get(position);
        if (itemData == null) {
            MethodTracer.exit(86626);
            return;
        }
        holder.bindData(itemData.getData(), position);
        MethodTracer.exit(86626);
    }

    @Override
    public int getItemViewType(int position) {
        MethodTracer.enter(86627);
        List<ItemData> itemDatas = getItems();
        // The same guards return type 0 for missing or null entries, and that type then goes to
        // createItemHolder like any other ordinary type.
        if (itemDatas == null || itemDatas.size() == 0 || position > itemDatas.size() - 1) {
            MethodTracer.exit(86627);
            return 0;
        }
        ItemData itemData = itemDatas.get(position);
        if (itemData == null) {
            MethodTracer.exit(86627);
            return 0;
        }

        int viewType = itemData.getViewType();
        MethodTracer.exit(86627);
        return viewType;
    }

    @Override
    public int getItemCount() {
        MethodTracer.enter(86628);
        int size = getItems() == null ? 0 : getItems().size();
        MethodTracer.exit(86628);
        return size;
    }

    @Override
    public InkeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
