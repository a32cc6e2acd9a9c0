/*
 * Pager adapter that shows a list of items as an endless loop: the page count is the item count
 * times a loop factor, and each pager position is folded back onto a list index by modulo. Each
 * page view comes from a PageHolder built by the subclass's createHolder, which inflates its
 * layout and is bound to the item at the folded index. setItems replaces the list and notifies the
 * pager, and clicks on a page report the folded index to the optional listener.
 */
package com.galleza.windmoon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CyclicPageAdapter<T> extends BasePageAdapter {

    public int itemWidth;
    public int itemHeight;
    private ArrayList<T> items;
    private OnItemClickListener onItemClickListener;


    public CyclicPageAdapter(int itemWidth, int itemHeight) {
        // getInitialCapacity runs from this constructor, so a subclass override runs before the
        // subclass's own fields are set.
        items = new ArrayList<T>(this.getInitialCapacity());
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract PageHolder<T> createHolder();

    @Override
    public int getCount2() {
        int count = this.items.size();
        // A single item is not multiplied, so one item gives one page and no looping; 3 items give
        // 3 × 50 = 150 pages, and 0 items give 0.
        if (count > 1) {
            count *= this.getLoopFactor();
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    /**
     * Number of times the list is laid end to end in the page count; subclasses may override it.
     */
    public int getLoopFactor() {
        return 50;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // createHolder runs for every instantiated page, so each page gets a newly inflated view
        // and none is recycled.
        final PageHolder<T> holder = createHolder();
        if (holder == null) {
            return null;
        }
        View item = holder.getItemView();
        // Captured as final so the click handler reports the list index, not the raw pager
        // position.
        final int realPosition = this.getRealPosition(position);
        // The handler is attached only if a listener is set when the page is created; the inner
        // null check tolerates the listener being cleared later.
        if (item != null && onItemClickListener != null) {
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, realPosition);
                    }
                }
            });
        }

        // bind gets the item at the folded index plus the raw pager position.
        holder.bind(this.items.get(realPosition), position);
        if (item != null) {
            container.addView(item);
        }
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // The same value, -2, is returned for every object, whatever it is.
        return -2;
    }

    public int getRealPosition(int position) {
        if (items.size() == 0) return 0;
        // With 3 items, position 7 gives 7 % 3 = 1; position -1 gives -1 % 3 = -1, which becomes
        // -1 + 3 = 2.
        int realPosition = position % this.items.size();
        return realPosition < 0 ? realPosition + this.items.size() : realPosition;
    }

    public T getItem(int position) {
        if (items == null || items.size() == 0) return null;
        int real = getRealPosition(position);
        return items.get(real);
    }

    public void setItems(List<T> items) {
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // don't reach the pages; null or empty input leaves the list empty.
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself; changes made through it skip notifyDataSetChanged.
     */
    public ArrayList<T> getItems() {
        return items;
    }

    protected int getInitialCapacity() {
        return 5;
    }

    public static abstract class PageHolder<T> {

        public View itemView;
        public int pageHeight;
        public int pageWidth;

        public PageHolder(LayoutInflater inflater, int viewWidth, int viewHeight) {
            try {
                // getLayoutId and onViewCreated run during this super constructor, before subclass
                // fields are set; the view is inflated with no parent.
                this.itemView = inflater.inflate(this.getLayoutId(), null);
                if (this.itemView != null) {
                    this.onViewCreated(this.itemView);
                }
                pageWidth = viewWidth;
                pageHeight = viewHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getItemView() {
            return itemView;
        }

        protected void onViewCreated(View itemView) {
        }

        protected abstract int getLayoutId();

        public abstract void bind(T data, int Position);

    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }
}
