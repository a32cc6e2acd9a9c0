package com.quavatro.ingkee.common.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel that picks one item of its data list (Android's NumberPicker showing each item's
 * text, formatted by the data format when one is set). Turning the wheel tells the listener the
 * item and its position.
 */
public class WheelPicker<T> extends NumberPicker {

    public interface OnWheelChangeListener {
        void onWheelChange(Object data, int position);
    }

    private final List<T> dataList = new ArrayList<>();
    private Format dataFormat;
    private OnWheelChangeListener wheelChangeListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWrapSelectorWheel(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (wheelChangeListener != null && newVal < dataList.size()) {
                    wheelChangeListener.onWheelChange(dataList.get(newVal), newVal);
                }
            }
        });
    }

    /** The wheel sizes itself to its items' text, so the widest text needs no separate measure. */
    public void setItemMaximumWidthText(String text) {
    }

    public void setDataFormat(Format format) {
        dataFormat = format;
        showData();
    }

    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        showData();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        wheelChangeListener = listener;
    }

    public void setCurrentPosition(int position, boolean smoothly) {
        if (position >= 0 && position < dataList.size()) {
            setValue(position);
        }
    }

    public int getCurrentPosition() {
        return getValue();
    }

    private void showData() {
        String[] labels = new String[Math.max(1, dataList.size())];
        labels[0] = "";
        for (int i = 0; i < dataList.size(); i++) {
            T item = dataList.get(i);
            labels[i] = dataFormat != null ? dataFormat.format(item) : String.valueOf(item);
        }
        // The labels must cover min..max whenever either changes, so they are cleared first.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(labels.length - 1);
        setDisplayedValues(labels);
    }
}
