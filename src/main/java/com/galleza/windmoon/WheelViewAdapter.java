/*
 * Supplies a wheel with its item count, views for each index and for empty slots, and registration
 * of data-change observers.
 */
package com.galleza.windmoon;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemsCount();

    View getEmptyView(View convertView, ViewGroup parent);
    View getView(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);
    void unregisterDataSetObserver(DataSetObserver observer);
}
