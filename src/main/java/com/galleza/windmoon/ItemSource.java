/*
 * Abstract source of pager items that subclasses fill in, with a DataSetObservable so registered
 * observers hear of changes when notifyChanged is called.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class ItemSource {

    private final DataSetObservable observable = new DataSetObservable();

    public final void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    public final void notifyChanged() {
        observable.notifyChanged();
    }

    public abstract int getCount();

    public abstract ScrollListener createItem(Context context, int position);

    public abstract PagerIndicator createView(Context context);

    /**
     * Defaults every page to the full width, 1f; override to show part-width pages.
     */
    public float getPageWidth(Context context, int position) {
        return 1f;
    }
}
