/*
 * A BaseAdapter whose rows are built by reflection from one cell class and filled through
 * Acceptor.accept. getView reuses convertView only when it is already an instance of that class,
 * otherwise newCell builds one. Either way the view gets this adapter if it is a
 * NotifyPropertyChangedCell, then its item and position.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavatro.ingkee.base.ui.listview.cell.NotifyPropertyChangedCell;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are cell views of one class (made with its Context constructor): each
 * row is handed its item and position, and a cell that asks for it is handed this adapter.
 */
public class CellListAdapter<T> extends BaseAdapter {
    private final Context context;
    private final Class<? extends Acceptor> cellClass;
    private List<T> data = new ArrayList<>();

    public CellListAdapter(Context context, Class<? extends Acceptor> cellClass) {
        this.context = context;
        this.cellClass = cellClass;
    }

    public void setData(List<T> data) {
        // A null list becomes an empty one, so getCount and getItem never see null. A non-null
        // list is stored as given, not copied.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing, and that null is what the cell's
        // accept receives.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view of another class is replaced, not reused.
        if (view == null || !cellClass.isInstance(view)) {
            view = newCell();
        }
        if (view instanceof NotifyPropertyChangedCell) {
            ((NotifyPropertyChangedCell<?>) view).setAdapter(this);
        }
        ((Acceptor<T>) view).accept(getItem(position), position);
        return view;
    }

    private View newCell() {
        try {
            // Only a public constructor taking exactly a Context is found. Any failure, including
            // an exception thrown inside that constructor, is rethrown as IllegalStateException.
            Constructor<? extends Acceptor> constructor = cellClass.getConstructor(Context.class);
            return (View) constructor.newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make cell " + cellClass.getName(), e);
        }
    }
}
