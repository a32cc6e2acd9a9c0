package com.galleza.windmoon;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Items of a wheel as text: subclasses give the count and each item's text; an item view is the
 * item layout with its text view (the item text resource, else the layout itself) filled and styled.
 */
public abstract class BaseWheelTextAdapter {
    private static final int DEFAULT_TEXT_SIZE = 18;
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;

    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    private int textSize = DEFAULT_TEXT_SIZE;

    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemCount();

    /** getItemCount under the wheel adapters' other name (WheelViewRecycler asks it). */
    public int getItemsCount() {
        return getItemCount();
    }

    public abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /** Styles an item's text view: the adapter's text size (sp), a dark colour, centred. */
    public void configureTextView(TextView view) {
        view.setTextColor(DEFAULT_TEXT_COLOR);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(android.view.Gravity.CENTER);
        view.setLines(1);
    }

    public View getView(int index, View cachedView, ViewGroup parent) {
        if (index < 0 || index >= getItemCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView textView = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource)
                : (view instanceof TextView ? (TextView) view : null);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            configureTextView(textView);
        }
        return view;
    }
}
