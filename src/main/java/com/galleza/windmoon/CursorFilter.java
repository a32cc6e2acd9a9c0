/*
 * Adapts android.widget.Filter to a cursor source: performFiltering asks the callbacks for a new
 * Cursor for the constraint, and publishResults hands it back through changeCursor. Filter runs
 * the query on a worker thread and publishes on the UI thread, so the callbacks are reached from
 * both.
 */
package com.galleza.windmoon;

import android.database.Cursor;
import android.widget.Filter;

class CursorFilter extends Filter {

    FilterCallbacks callbacks;

    CursorFilter(FilterCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        MethodTracer.methodIn(87515);
        CharSequence str = callbacks.convertToString((Cursor) resultValue);
        MethodTracer.methodOut(87515);
        return str;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        MethodTracer.methodIn(87516);
        Cursor cursor = callbacks.runQuery(constraint);

        FilterResults results = new FilterResults();
        // A null cursor yields zero results and null values, which publishResults then ignores.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        MethodTracer.methodOut(87516);
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        MethodTracer.methodIn(87518);
        Cursor oldCursor = callbacks.getCursor();

        // Skipping a null or identical cursor keeps the current one in place and never swaps a
        // cursor for itself.
        if (results.values != null && results.values != oldCursor) {
            callbacks.changeCursor((Cursor) results.values);
        }
        MethodTracer.methodOut(87518);
    }

    interface FilterCallbacks {
        Cursor runQuery(CharSequence constraints);

        Cursor getCursor();

        CharSequence convertToString(Cursor cursor);

        void changeCursor(Cursor cursor);
    }
}
