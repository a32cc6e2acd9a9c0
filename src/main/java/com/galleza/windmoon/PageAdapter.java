/*
 * Abstract page source: subclasses give the page count and per-position objects, and notifyChanged
 * alerts every observer registered through the DataSetObservable.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class PageAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public final void registerObserver(DataSetObserver suppressPage) {
        observable.registerObserver(suppressPage);
    }

    public final void unregisterObserver(DataSetObserver suppressPage) {
        observable.unregisterObserver(suppressPage);
    }

    public final void notifyChanged() {
        observable.notifyChanged();
    }

    public abstract PagerIndicator getAppKeyConfig(Context context);

    public abstract ScrollListener getStateFor(Context context, int position);

    public abstract int getCount();

    /**
     * Each page defaults to the full width of 1.0; subclasses override this to return a fraction.
     */
    public float getPageWidth(Context context, int position) {
        return 1.0f;
    }
}
