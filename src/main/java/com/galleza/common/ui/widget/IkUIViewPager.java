/*
 * A ViewPager that can block swiping entirely or in one horizontal direction, and can make a
 * loopable adapter's pages repeat. Every touch event first passes checkSwipeAllowed, which
 * remembers the X of ACTION_DOWN and rejects moves whose direction bit is cleared in
 * scrollDirection; only then does swipeEnabled decide whether the base pager sees the event. For a
 * LoopablePagerAdapter, setAdapter installs the inner LoopPagerAdapter, which multiplies the
 * reported count by infiniteRatio and maps each virtual position back with a modulo. Toggling
 * looping through setEnableLoop tells the adapter its data changed, so the pager reads the new
 * count.
 */
package com.galleza.common.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.galleza.windmoon.LoopablePagerAdapter;
import com.galleza.windmoon.removeOnDestinationChangedListener;

public class IkUIViewPager extends ViewPager {

    /**
     * When false, both touch handlers return false even after the direction check passes, so the
     * pager neither intercepts nor scrolls.
     */
    private boolean swipeEnabled = true;
    private boolean measuring = false;
    /**
     * X of the latest ACTION_DOWN; each move is compared with this start point rather than with
     * the previous move.
     */
    private float lastTouchX;
    private boolean loopEnabled = false;
    /**
     * Multiplier for the looped page count: 5 real pages with ratio 100 give the pager 500
     * positions. It is read live in getCount, so a new value takes effect only after the adapter
     * reports a data change.
     */
    private int infiniteRatio = 100;
    /**
     * 1 表示forward允许滚动
     * 2 表示backward允许滚动
     */
    private int scrollDirection = 3;

    public IkUIViewPager(Context context) {
        this(context, null);
    }

    public IkUIViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean enabled) {
        swipeEnabled = enabled;
    }

    public int getInfiniteRatio() {
        return infiniteRatio;
    }

    public void setInfiniteRatio(int infiniteRatio) {
        this.infiniteRatio = infiniteRatio;
    }

    /**
     * The adapter is notified only when the flag actually changes, and getCount reads loopEnabled
     * live, so the pager picks up the multiplied or plain count. With no adapter set, the flag is
     * just stored.
     */
    public void setEnableLoop(boolean enableLoop) {
        removeOnDestinationChangedListener.kM(35888);
        if (loopEnabled != enableLoop) {
            loopEnabled = enableLoop;

            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
        removeOnDestinationChangedListener.K0$XI(35888);
    }

    /**
     * Bitmask: 3 allows both directions and skips the per-move check, 1 or 2 allows one direction,
     * and 0 rejects every move that changes X.
     */
    public void setScrollDirection(int scrollDirection) {
        this.scrollDirection = scrollDirection;
    }

    /**
     * Bit 0 (value 1): with scrollDirection 1 this is true and the backward check is false.
     */
    private boolean isForwardScrollEnabled() {
        return (scrollDirection & (1 << 0)) == (1 << 0);
    }

    private boolean isBackwardScrollEnabled() {
        return (scrollDirection & (1 << 1)) == (1 << 1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        removeOnDestinationChangedListener.kM(35889);
        super.addView(child, index, params);
        // Asks for window insets to be dispatched again so each newly added page also receives
        // them.
        ViewCompat.requestApplyInsets(this);
        removeOnDestinationChangedListener.K0$XI(35889);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        removeOnDestinationChangedListener.kM(35890);
        // A rejected event returns false without reaching the base class, so the pager does not
        // scroll for that move.
        if (checkSwipeAllowed(event)) {
            // swipeEnabled is tested first, so when swiping is off the base handler is never
            // called.
            boolean isSuper = swipeEnabled && super.onTouchEvent(event);
            removeOnDestinationChangedListener.K0$XI(35890);
            return isSuper;
        }
        removeOnDestinationChangedListener.K0$XI(35890);
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        removeOnDestinationChangedListener.kM(35891);
        if (checkSwipeAllowed(ev)) {
            boolean isSuper = swipeEnabled && super.onInterceptTouchEvent(ev);
            removeOnDestinationChangedListener.K0$XI(35891);
            return isSuper;
        }
        removeOnDestinationChangedListener.K0$XI(35891);
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        removeOnDestinationChangedListener.kM(35892);
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuring = false;
        removeOnDestinationChangedListener.K0$XI(35892);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        removeOnDestinationChangedListener.kM(35893);
        // Only LoopablePagerAdapter instances are wrapped; any other adapter is installed as-is,
        // and loopEnabled then has no effect on it.
        if (adapter instanceof LoopablePagerAdapter) {
            super.setAdapter(new LoopPagerAdapter((LoopablePagerAdapter) adapter));
        } else {
            super.setAdapter(adapter);
        }
        removeOnDestinationChangedListener.K0$XI(35893);
    }

    /**
     * Returns false only for ACTION_MOVE events that moved in a disabled direction; down, up,
     * cancel and zero-distance moves pass. Example: scrollDirection 1, down at x 100, move to x
     * 140 gives +40, which needs backward (bit 1), which is clear, so the move is rejected.
     */
    private boolean checkSwipeAllowed(MotionEvent event) {
        removeOnDestinationChangedListener.kM(35894);
        if (scrollDirection == 3) {
            removeOnDestinationChangedListener.K0$XI(35894);
            return true;
        }
        // getAction() is compared unmasked, so pointer-down and pointer-up actions of other
        // fingers fall through to the final true.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            removeOnDestinationChangedListener.K0$XI(35894);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            try {
                // A positive delta (finger moving right) counts as backward, and a negative delta
                // counts as forward.
                if (event.getX() - lastTouchX > 0) {
                    if (!isBackwardScrollEnabled()) {
                        removeOnDestinationChangedListener.K0$XI(35894);
                        return false;
                    }
                } else if (event.getX() - lastTouchX < 0) {
                    if (!isForwardScrollEnabled()) {
                        removeOnDestinationChangedListener.K0$XI(35894);
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        removeOnDestinationChangedListener.K0$XI(35894);
        return true;
    }

    /**
     * Non-static, so it reads the pager's loopEnabled and infiniteRatio on every call. Each
     * override forwards to wrappedAdapter; getCount, instantiateItem, destroyItem and getPageTitle
     * change positions or counts on the way.
     */
    class LoopPagerAdapter extends PagerAdapter {

        private LoopablePagerAdapter wrappedAdapter;

        LoopPagerAdapter(LoopablePagerAdapter wrappedAdapter) {
            this.wrappedAdapter = wrappedAdapter;
        }

        @Override
        public int getCount() {
            removeOnDestinationChangedListener.kM(35824);
            int count = wrappedAdapter.getCount();
            // Looping needs at least two real pages; a single page stays one page. Example: 3
            // pages and ratio 100 give 300.
            if (loopEnabled && count >= 2) {
                count *= infiniteRatio;
            }
            removeOnDestinationChangedListener.K0$XI(35824);
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            removeOnDestinationChangedListener.kM(35825);
            int realPosition = position;
            // The zero-count guard avoids a modulo by zero. Example: virtual position 7 with 3
            // real pages becomes 1; with looping off the position passes unchanged.
            if (loopEnabled && wrappedAdapter.getCount() != 0) {
                realPosition = position % wrappedAdapter.getCount();
            }
            Object item = wrappedAdapter.instantiateItem(container, realPosition);
            removeOnDestinationChangedListener.K0$XI(35825);
            return item;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            removeOnDestinationChangedListener.kM(35826);
            int realPosition = position;
            // Uses the same mapping as instantiateItem, so the wrapped adapter destroys the index
            // it created.
            if (loopEnabled && wrappedAdapter.getCount() != 0) {
                realPosition = position % wrappedAdapter.getCount();
            }
            wrappedAdapter.destroyItem(container, realPosition, object);
            removeOnDestinationChangedListener.K0$XI(35826);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            removeOnDestinationChangedListener.kM(35827);
            boolean isViewFromObject = wrappedAdapter.isViewFromObject(view, object);
            removeOnDestinationChangedListener.K0$XI(35827);
            return isViewFromObject;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            removeOnDestinationChangedListener.kM(35828);
            wrappedAdapter.restoreState(state, loader);
            removeOnDestinationChangedListener.K0$XI(35828);
        }

        @Override
        public Parcelable saveState() {
            removeOnDestinationChangedListener.kM(35829);
            Parcelable parcelable = wrappedAdapter.saveState();
            removeOnDestinationChangedListener.K0$XI(35829);
            return parcelable;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            removeOnDestinationChangedListener.kM(35830);
            wrappedAdapter.startUpdate(container);
            removeOnDestinationChangedListener.K0$XI(35830);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            removeOnDestinationChangedListener.kM(35831);
            wrappedAdapter.finishUpdate(container);
            removeOnDestinationChangedListener.K0$XI(35831);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            removeOnDestinationChangedListener.kM(35832);
            int size = wrappedAdapter.getCount();
            // Maps by modulo whether or not looping is on; with looping off, positions are below
            // size, so the index is unchanged. Example: position 4 of 3 pages gives the title of
            // page 1.
            CharSequence pageTitle = wrappedAdapter.getPageTitle(position % size);
            removeOnDestinationChangedListener.K0$XI(35832);
            return pageTitle;
        }

        @Override
        public float getPageWidth(int position) {
            removeOnDestinationChangedListener.kM(35833);
            float pageWidth = wrappedAdapter.getPageWidth(position);
            removeOnDestinationChangedListener.K0$XI(35833);
            return pageWidth;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            removeOnDestinationChangedListener.kM(35834);
            wrappedAdapter.setPrimaryItem(container, position, object);
            removeOnDestinationChangedListener.K0$XI(35834);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            removeOnDestinationChangedListener.kM(35835);
            // Observers are registered on the wrapped adapter, so the pager follows the wrapped
            // adapter's own change notifications.
            wrappedAdapter.registerDataSetObserver(observer);
            removeOnDestinationChangedListener.K0$XI(35835);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            removeOnDestinationChangedListener.kM(35836);
            wrappedAdapter.unregisterDataSetObserver(observer);
            removeOnDestinationChangedListener.K0$XI(35836);
        }

        @Override
        public void notifyDataSetChanged() {
            removeOnDestinationChangedListener.kM(35837);
            // This wrapper's own observers are notified first, then the wrapped adapter's
            // observers, which include those registered through this wrapper.
            super.notifyDataSetChanged();
            wrappedAdapter.notifyDataSetChanged();
            removeOnDestinationChangedListener.K0$XI(35837);
        }

        @Override
        public int getItemPosition(Object object) {
            removeOnDestinationChangedListener.kM(35838);
            // The wrapped adapter's answer decides whether the pager keeps or recreates each page
            // after a data change.
            int itemPosition = wrappedAdapter.getItemPosition(object);
            removeOnDestinationChangedListener.K0$XI(35838);
            return itemPosition;
        }
    }

}
