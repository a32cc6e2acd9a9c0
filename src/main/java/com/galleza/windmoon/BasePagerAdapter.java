/*
 * Abstract base for a paging adapter. Subclasses supply the page count and the test that matches a
 * view to a page object. The container creates pages, removes them and sets the primary page
 * through the ViewGroup methods, which forward to older View overloads. Data changes go to one
 * dedicated pager observer and to any number of registered observers.
 */
package com.galleza.windmoon;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagerAdapter {
    private final DataSetObservable observable = new DataSetObservable();

    private DataSetObserver viewPagerObserver;
    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    @Deprecated
    public void finishUpdate(View view) {
    }

    /**
     * Each ViewGroup overload casts the container and forwards it to its View counterpart, so a
     * subclass may override either form; the View forms of startUpdate, finishUpdate and
     * setPrimaryItem do nothing.
     */
    public void startUpdate(ViewGroup viewGroup) {
        startUpdate((View) viewGroup);
    }

    @Deprecated
    public void startUpdate(View view) {
    }

    @Deprecated
    public Object instantiateItem(View view, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    @Deprecated
    public void destroyItem(View view, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    @Deprecated
    public void setPrimaryItem(View view, int position, Object object) {
    }

    public void finishUpdate(ViewGroup viewGroup) {
        finishUpdate((View) viewGroup);
    }

    /**
     * Throws UnsupportedOperationException unless a subclass overrides this method or the View
     * overload it forwards to; destroyItem below has the same requirement.
     */
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return instantiateItem((View) viewGroup, position);
    }

    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        destroyItem((View) viewGroup, position, object);
    }

    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        setPrimaryItem((View) viewGroup, position, object);
    }

    /**
     * The pager observer is read and called under this object's lock, so setViewPagerObserver
     * cannot swap it in mid-call; the registered observers are notified afterwards, outside the
     * lock.
     */
    public void notifyDataSetChanged() {
        synchronized (this) {
            if (this.viewPagerObserver != null) {
                this.viewPagerObserver.onChanged();
            }
        }
        this.observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver dataSetObserver) {
        this.observable.registerObserver(dataSetObserver);
    }

    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
        this.observable.unregisterObserver(dataSetObserver);
    }

    /**
     * Holds at most one pager observer: a new call replaces the previous one, and null clears it.
     */
    public void setViewPagerObserver(DataSetObserver dataSetObserver) {
        synchronized (this) {
            this.viewPagerObserver = dataSetObserver;
        }
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public float getPageWidth(int position) {
        return 1.0f;
    }

    public int getItemPosition(Object object) {
        return -1;
    }

    public Parcelable saveState() {
        return null;
    }

    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }
}
