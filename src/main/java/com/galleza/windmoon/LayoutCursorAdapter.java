/*
 * CursorAdapter that inflates both list rows and dropdown rows from the one layout resource given
 * at construction; subclasses still bind the cursor data to those views.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    private LayoutInflater inflater;
    private int layoutId;
    private int dropDownLayoutId;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.dropDownLayoutId = layout;
        this.layoutId = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // Passing the parent with attachToRoot false applies the parent's layout parameters to the
        // row while leaving the attaching to the list.
        return this.inflater.inflate(this.layoutId, viewGroup, false);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(this.dropDownLayoutId, viewGroup, false);
    }
}
