/*
 * Pools the views taken off a WheelView's item layout so they can be reused. recycleItems walks
 * the layout's children and moves each one whose position is outside the range into one of two
 * pools. items holds views for real adapter positions, and emptyItems holds views for out-of-range
 * slots on a non-cyclic wheel. popItem and popEmptyItem return pooled views in the order they were
 * added, or null when the pool is empty.
 */
package com.galleza.windmoon;

import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.tenon.login.ui.widget.wheel.WheelView; // the wheel, which the login widgets hold (com.quavatro.ingkee.common.widget.wheel is in no file)

import java.util.LinkedList;
import java.util.List;

/** Keeps views removed from the wheel so they can be reused. */
public class WheelRecycler {
    /**
     * Pool of views that showed adapter items. It stays null until the first one is recycled.
     */
    private List<View> items;
    /**
     * Pool of views that filled slots with no adapter item. It is also null until first needed.
     */
    private List<View> emptyItems;
    private WheelView wheelView;

    public WheelRecycler(WheelView view) {
        this.wheelView = view;
    }

    /**
     * index is the adapter position of child i. A removed child leaves i unchanged because the
     * next child slides into its slot. Example: firstItem 5, a range of 6..8, and children at 5,
     * 6, 7 return 6.
     */
    public int recycleItems(LinearLayout layout, int firstItem, ItemsRange range) {
        Method.enter(317);
        int index = firstItem;
        int i = 0;

        while(i < layout.getChildCount()) {
            if (!range.contains(index)) {
                this.recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                // Only a removal at the front moves the first position forward; gaps further in
                // leave it unchanged.
                if (i == 0) {
                    ++firstItem;
                }
            } else {
                ++i;
            }

            ++index;
        }

        Method.exit(317);
        return firstItem;
    }

    public View popItem() {
        Method.enter(318);
        View item = this.takeFirst(this.items);
        Method.exit(318);
        return item;
    }

    public View popEmptyItem() {
        Method.enter(319);
        View item = this.takeFirst(this.emptyItems);
        Method.exit(319);
        return item;
    }

    public void clear() {
        Method.enter(321);
        if (this.items != null) {
            this.items.clear();
        }

        if (this.emptyItems != null) {
            this.emptyItems.clear();
        }
        Method.exit(321);
    }

    /**
     * Creates the list lazily, so callers must store the returned list back into their field.
     */
    private List<View> addToList(View view, List<View> list) {
        Method.enter(324);
        if (list == null) {
            list = new LinkedList<>();
        }

        list.add(view);
        Method.exit(324);
        return list;
    }

    private void recycleView(View view, int index) {
        Method.enter(325);
        int count = this.wheelView.getViewAdapter().getItemsCount();
        // Out-of-range positions are only real items when the wheel wraps around
        if (index < 0 || index >= count) {
            if (!this.wheelView.isCyclic()) {
                // A non-cyclic wheel has no real item at this position, so the view goes to the
                // empty pool.
                this.emptyItems = this.addToList(view, this.emptyItems);
                Method.exit(325);
                return;
            }

            while(index < 0) {
                index += count;
            }
        }

        // Views for in-range positions, and for any position on a cyclic wheel, end up here.
        this.items = this.addToList(view, this.items);
        Method.exit(325);
    }

    /**
     * Removes from the front, which combined with appending makes each pool first-in, first-out.
     */
    private View takeFirst(List<View> list) {
        Method.enter(328);
        if (list != null && list.size() > 0) {
            View view = list.get(0);
            list.remove(0);
            Method.exit(328);
            return view;
        } else {
            Method.exit(328);
            return null;
        }
    }
}
