/*
 * Abstract wheel adapter that shows one text per index: subclasses supply getItemText, and getView
 * creates or reuses an item view, locates its TextView and fills it. Item and drop-down views come
 * from resource ids passed to createItemView, and the plain TextViews it creates are styled by
 * configureTextView.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TextWheelAdapter extends AbstractViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    /**
     * Id of the TextView inside itemResource's layout; 0 means the item view itself must be the
     * TextView.
     */
    protected int textViewResource;
    /**
     * Never assigned in this class, so it stays 0 unless a subclass sets it.
     */
    protected int dropDownViewResource;
    private int textColor = -15724528;
    private int textSize = 24;

    public TextWheelAdapter(Context context, int viewResource, int textResource) {
        this.context = context;
        this.itemResource = viewResource;
        this.textViewResource = textResource;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextViewResource(int textViewResourceId) {
        this.textViewResource = textViewResourceId;
    }

    @Override
    public View getView(int index, View cachedView, ViewGroup parent) {
        // Indices outside 0 to getCount()-1 return null instead of a view.
        if (index >= 0 && index < getCount()) {
            if (cachedView == null) {
                cachedView = createItemView(itemResource, parent);
            }
            TextView textView = findTextView(cachedView, textViewResource);
            if (textView != null) {
                CharSequence text = getItemText(index);
                // Null item text becomes an empty string.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);
                // Only views this adapter built as plain TextViews get the default styling;
                // inflated layouts keep their own look.
                if (itemResource == -1) {
                    configureTextView(textView);
                }
            }
            return cachedView;
        }
        return null;
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        // With dropDownViewResource 0 this yields null, and the method then returns null.
        if (convertView == null) {
            convertView = createItemView(dropDownViewResource, parent);
        }
        if (dropDownViewResource == -1 && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    protected abstract CharSequence getItemText(int i);

    public void configureTextView(TextView textView) {
        textView.setTextColor(textColor);
        textView.setGravity(17);
        // setTextSize(float) takes scaled pixels, so the default 24 means 24sp.
        textView.setTextSize(textSize);
        textView.setLines(1);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    private TextView findTextView(View view, int resource) {
        try {
            // Resource 0 accepts the view only when it is a TextView; otherwise, including a null
            // view, the result is null and getView leaves the view unfilled.
            if (resource == 0 && view instanceof TextView) {
                return (TextView) view;
            } else {
                return resource != 0 ? (TextView) view.findViewById(resource) : null;
            }
        } catch (ClassCastException e) {
            // Rethrown as IllegalStateException so a wrong id fails with a message that states the
            // requirement.
            throw (new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e));
        }
    }

    // -1 creates a plain TextView, 0 creates no view, anything else is a layout to inflate
    private View createItemView(int resource, ViewGroup parent) {
        if(resource == -1)
        {
            return new TextView(context);
        }else if(resource != 0)
        {
            return inflater.inflate(resource, parent, false);
        }else if(resource == 0)
        {
            return null;
        }
        return null;
    }
}
