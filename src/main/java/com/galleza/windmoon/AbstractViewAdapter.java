/*
 * Partial WheelAdapter base that keeps a lazily created list of data-set observers and always
 * returns null for the drop-down view; every other interface method is left to subclasses.
 */
package com.galleza.windmoon;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public abstract  class AbstractViewAdapter implements WheelAdapter {
    private List<DataSetObserver> observers;


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list exists only after the first registration, so unregistering earlier does
        // nothing; registering the same observer twice stores it twice, and one unregister removes
        // one copy.
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return null;
    }
}
