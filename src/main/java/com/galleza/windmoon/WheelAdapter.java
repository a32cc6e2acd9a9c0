/*
 * Contract for a wheel's data source: item count, views by index, a drop-down view, and observers
 * notified of data changes.
 */
package com.galleza.windmoon;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    void registerDataSetObserver(DataSetObserver dataSetobserver);
    void unregisterDataSetObserver(DataSetObserver dataSetobserver);

    View getView(int index, View rootView, ViewGroup container);
    View getDropDownView(View rootView, ViewGroup container);

    int getCount();
}
