package com.quavatro.tenon.login.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.galleza.windmoon.BaseWheelTextAdapter;
import com.galleza.windmoon.setEnabled;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling wheel of its adapter's items (a NumberPicker showing their text). The current item is
 * kept inside the adapter's range; each change, by scrolling or by setCurrentItem, is told to the
 * changing listeners.
 */
public class WheelView extends NumberPicker {
    private final List<setEnabled> changingListeners = new ArrayList<>();
    private BaseWheelTextAdapter viewAdapter;
    private int currentItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                changeCurrentItem(newVal);
            }
        });
    }

    public BaseWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** Shows the adapter's items, keeping the current index within them. */
    public void setViewAdapter(BaseWheelTextAdapter adapter) {
        viewAdapter = adapter;
        int count = adapter == null ? 0 : adapter.getItemCount();
        String[] texts = new String[Math.max(count, 1)];
        for (int i = 0; i < count; i++) {
            CharSequence text = adapter.getItemText(i);
            texts[i] = text == null ? "" : text.toString();
        }
        if (count == 0) {
            texts[0] = "";
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to index, clamped to the items; the animation flag is not used by this wheel. */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        if (count == 0) {
            return;
        }
        int item = Math.max(0, Math.min(index, count - 1));
        setValue(item);
        changeCurrentItem(item);
    }

    private void changeCurrentItem(int item) {
        int old = currentItem;
        if (old == item) {
            return;
        }
        currentItem = item;
        for (setEnabled listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, item);
        }
    }

    public void addChangingListener(setEnabled listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(setEnabled listener) {
        changingListeners.remove(listener);
    }

    /** Whether the wheel wraps from its last item to its first (the recycler keeps out-of-range views then). */
    public boolean isCyclic() {
        return getWrapSelectorWheel();
    }
}
