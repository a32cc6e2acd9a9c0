/*
 * A scroll wheel of the minutes 0 to 59, each shown as two digits. The constructor sets up the
 * item width, the number format and the 60 items, then installs a wheel-change listener that
 * passes the selected Integer to an optional OnMinuteSelectedListener. Item i holds minute i, so
 * setSelectedMinute can pass a minute straight through as a position.
 */
package com.quavatro.ingkee.common.widget.datepicker.time;

import android.content.Context;
import android.util.AttributeSet;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.widget.datepicker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * A WheelPicker for minutes
 * </p>
 */
public class MinutePicker extends WheelPicker<Integer> {
    /**
     * Stays null until setOnMinuteSelectedListener is called; while it is null, wheel changes
     * notify nobody.
     */
    private MinutePicker.OnMinuteSelectedListener minuteListener;

    public MinutePicker(Context context) {
        this(context, null);
    }

    public MinutePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MinutePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(451);
        // "00" is used as the widest label, so item width does not change with the value shown.
        setItemMaximumWidthText("00");
        NumberFormat nf = NumberFormat.getNumberInstance();
        // A minimum of two integer digits pads single digits, so 5 is shown as "05".
        nf.setMinimumIntegerDigits(2);
        setDataFormat(nf);
        fillMinuteItems();
        setOnWheelChangeListener(new OnWheelChangeListener() {

            @Override public void onWheelChange(Object data, int position) {
                MethodTrace.enter(447);
                // The cast holds because fillMinuteItems puts only Integers in the data list.
                onMinuteChanged((Integer) data, position);
                MethodTrace.exit(447);
            }

            public void onMinuteChanged(Integer label, int position) {
                MethodTrace.enter(446);
                if (minuteListener != null) {
                    minuteListener.onMinuteSelected(label);
                }
                MethodTrace.exit(446);
            }
        });
        MethodTrace.exit(451);
    }

    private void fillMinuteItems() {
        MethodTrace.enter(456);
        List<Integer> list = new ArrayList<>();
        // Each index equals its value (index 7 holds 7), which setSelectedMinute relies on.
        for (int i = 0; i < 60; i++) {
            list.add(i);
        }
        setDataList(list);
        MethodTrace.exit(456);
    }

    /**
     * set the minute selected
     *
     * @param minute 0-59
     */
    public void setSelectedMinute(int minute) {
        MethodTrace.enter(457);
        setSelectedMinute(minute, true);
        MethodTrace.exit(457);
    }

    /**
     * set the minute selected
     *
     * @param minute   0-59
     * @param smoothly if show the above scrolling animation
     */

    public void setSelectedMinute(int minute, boolean smoothly) {
        MethodTrace.enter(458);
        // The minute is used as the position unchanged, which works only because fillMinuteItems
        // stores minute i at index i.
        setCurrentPosition(minute, smoothly);
        MethodTrace.exit(458);
    }

    /**
     * set the listener to watch the minute item when selected
     *
     * @param onMinuteSelectedListener the listener
     */
    public void setOnMinuteSelectedListener(MinutePicker.OnMinuteSelectedListener onMinuteSelectedListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.minuteListener = onMinuteSelectedListener;
    }

    public interface OnMinuteSelectedListener {

        void onMinuteSelected(int selectedMinute);
    }
}
