/*
 * Shows a birth-date picker made of three wheels for year (1949 up to the current year), month and
 * day, and limits the choice so it does not pass today. Every wheel change goes through
 * onWheelChanged and refreshWheels into updateWheels. updateWheels rebuilds the day list for the
 * chosen month's length, trims the month and day lists when the current year is chosen, and
 * reports age, formatted date and zodiac text to the registered OnDateChangeListener. setBirthday
 * presets the wheels from a 1-based month and day, and the three inner adapters supply the wheel
 * labels.
 */
package com.quavatro.tenon.login.ui.widget.date;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galleza.windmoon.BaseWheelTextAdapter;
import com.galleza.windmoon.DateFormatUtil;
import com.galleza.windmoon.BirthdayUtils;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.setEnabled;
import com.quavatro.tenon.login.R;
import com.quavatro.tenon.login.ui.widget.wheel.WheelView;

import java.util.Calendar;

/**
 * Date Wheel View
 */
public class DateWheelView extends FrameLayout{

    /**
     * Kept so that initViews can inflate the layout and updateWheels can build new adapters on
     * each change.
     */
    private Context context;
    /**
     * Wheel positions are indexes: the year item is year minus 1949, the month item is 0-based,
     * and the day item is day minus 1.
     */
    private WheelView yearWheel, monthWheel, dayWheel;
    /**
     * Holds the age from the last selection that was not in the future; a future selection reports
     * 0 to the callback without changing this field.
     */
    private int age = 0;
    /**
     * Set to true once the current year has been shown and clamped. It goes back to false when
     * another year is chosen, so the month and day are clamped again the next time the current
     * year is picked.
     */
    private boolean initialized = false;

    /**
     * Month labels by 0-based index; updateWheels copies a leading part of this array when the
     * current year is selected.
     */
    String[] months = new String[]{"1 月", "2月", "3 月", "4 月", "5 月", "6 月",
            "7 月", "8 月", "9 月", "10 月", "11 月", "12月"};

    /**
     * May stay null; updateWheels checks it before each call.
     */
    private OnDateChangeListener changeCallback;

    public DateWheelView(Context context) {
        super(context);
        MethodTrace.enter(95244);
        this.context = context;
        initViews();
        MethodTrace.exit(95244);
    }
    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(95243);
        this.context = context;
        initViews();
        MethodTrace.exit(95243);
    }
    public DateWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(95242);
        this.context = context;
        initViews();
        MethodTrace.exit(95242);
    }

    /**
     * Builds all three wheels from the inflated layout and starts them on today's date. The year
     * and month listeners are added before the first updateWheels call, which installs the day
     * adapter.
     */
    private void initViews() {
        MethodTrace.enter(95245);
        View view = View.inflate(context, R.layout.date_layout, null);

        Calendar calendar = Calendar.getInstance();
        monthWheel = view.findViewById(R.id.month);
        yearWheel = view.findViewById(R.id.year);
        dayWheel = view.findViewById(R.id.day);

        // one listener shared by all three wheels
        setEnabled listener = this::onWheelChanged;

        MonthAdapter monthAdapter = new MonthAdapter(context, months, calendar.get(Calendar.MONTH));
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        monthWheel.addChangingListener(listener);

        // Covers 1949 to the current year inclusive, so the current year sits at index current
        // year minus 1949, which is the last item.
        YearAdapter yearAdapter = new YearAdapter(context, 1949, calendar.get(Calendar.YEAR), 0);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(calendar.get(Calendar.YEAR) - 1949);
        yearWheel.addChangingListener(listener);

        updateWheels(yearWheel, monthWheel, dayWheel);

        // The day wheel gets its listener and today's day only after updateWheels has given it an
        // adapter sized to the month.
        dayWheel.addChangingListener(listener);
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);

        addView(view);
        MethodTrace.exit(95245);
    }

    /**
     * Ignores which wheel changed and its old and new values, and recomputes everything from the
     * three current positions.
     */
    private void refreshWheels(WheelView wheel, int oldValue, int newValue) {
        MethodTrace.enter(95248);
        updateWheels(yearWheel, monthWheel, dayWheel);
        MethodTrace.exit(95248);
    }

    public void setAgeChangeCallback(OnDateChangeListener callback) {
        changeCallback = callback;
    }

    /**
     * Expects a 1-based month and day. Years before 1949 become 1 January 1949, and later dates
     * are clamped so they never pass today. For example, 1940 with any month and day ends at items
     * 0, 0, 0.
     */
    public void setBirthday(int year, int month, int day) {
        MethodTrace.enter(95246);
        if (year < 1949) {
            year = 1949;
            month = 1;
            day = 1;
        }

        // Turns the month and day into wheel indexes, so month 1 and day 1 become 0 and 0.
        month -= 1;
        day -= 1;
        Calendar now = Calendar.getInstance();
        int nowYear = now.get(Calendar.YEAR);
        int nowMonth = now.get(Calendar.MONTH);
        int nowDay = now.get(Calendar.DAY_OF_MONTH) - 1;
        if (year > nowYear)
            year = nowYear;
        // year has already been clamped, so this only fires in the current year, for example month
        // index 8 while now is index 3 gives 3.
        if (month > nowMonth && year >= nowYear)
            month = nowMonth;
        // If today is index 3, day 10 (day index 9), then the 15th of that month (index 14)
        // becomes index 9.
        if (day > nowDay && month >= nowMonth && year >= nowYear) {
            day = nowDay;
        }

        yearWheel.setCurrentItem(year-1949);
        monthWheel.setCurrentItem(month);
        dayWheel.setCurrentItem(day);
        MethodTrace.exit(95246);
    }

    private void updateWheels(final WheelView yearWheel, final WheelView monthWheel, final WheelView dayWheel) {
        MethodTrace.enter(95247);
        Calendar calendar = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        // Holds the labels from January to the current month, for example four labels when now's
        // month index is 3.
        String[] monthRange = new String[now.get(Calendar.MONTH) + 1];
        System.arraycopy(months, 0 , monthRange, 0, now.get(Calendar.MONTH) + 1);
        // The day is set to 1 before the year and month change. Otherwise a calendar on the 31st
        // moved to a 30-day month would roll into the next month and give the wrong maximum.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1949);
        calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());

        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Keeps the selected day within the new month, for example day 31 moved to a 28-day
        // February gives dayCount 28 and item 27.
        int dayCount = Math.min(days, dayWheel.getCurrentItem()+1);
        dayWheel.setViewAdapter(new DayAdapter(context, 1, days, calendar.get(Calendar.DAY_OF_MONTH) - 1));
        dayWheel.setCurrentItem(dayCount - 1, true);
        // calendar now holds the chosen date, which the age calculation and the callback use.
        calendar.set(Calendar.DAY_OF_MONTH, dayCount);

        if (now.get(Calendar.YEAR) == (yearWheel.getCurrentItem() + 1949)) {
            // In the current year the day list stops at today when the chosen month is the current
            // month or later; earlier months keep their full length.
            dayWheel.setViewAdapter(new DayAdapter(context, 1,
                    monthWheel.getCurrentItem() >= now.get(Calendar.MONTH) ? now.get(Calendar.DAY_OF_MONTH) : days,
                    Math.min(now.get(Calendar.DAY_OF_MONTH) - 1, dayWheel.getCurrentItem() + 1)));
            monthWheel.setViewAdapter(new MonthAdapter(context, monthRange,
                    Math.min(now.get(Calendar.MONTH) - 1, monthWheel.getCurrentItem() + 1)));
            // Clamps the month and day once, when the current year is first chosen; later changes
            // within that year skip this step.
            if (!initialized) {
                if (monthWheel.getCurrentItem() >= now.get(Calendar.MONTH))
                    dayWheel.setCurrentItem(Math.min(now.get(Calendar.DAY_OF_MONTH) - 1, dayWheel.getCurrentItem()));
                monthWheel.setCurrentItem(Math.min(now.get(Calendar.MONTH), monthWheel.getCurrentItem()));
            }
            initialized = true;
        }
        else {
            initialized = false;
            // Any other year shows all twelve months again.
            monthWheel.setViewAdapter(new MonthAdapter(context, months, monthWheel.getCurrentItem()));
        }

        // A date later than now reports age 0 and an empty date string, with the zodiac text still
        // computed from the calendar.
        if (calendar.after(now))
        {
            if (null != changeCallback)
                changeCallback.onDateChanged(0, "", BirthdayUtils.getZodiac(calendar));
        }
        else {
            // Age is the year difference, minus one if this year's month and day have not reached the
            // birthday's. For example, a birthday in July seen in April gives one year less.
            age = now.get(Calendar.YEAR) - calendar.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < calendar.get(Calendar.MONTH)
                    || (now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < calendar.get(Calendar.DAY_OF_MONTH)))
                --age;

            if (null != changeCallback)
                changeCallback.onDateChanged(age, DateFormatUtil.formatDate(calendar.getTimeInMillis()), BirthdayUtils.getZodiac(calendar));
        }
        MethodTrace.exit(95247);
    }

    /**
     * The method reference in initViews points here for all three wheels.
     */
    public void onWheelChanged(WheelView wheel, int oldValue, int newValue) {
        refreshWheels(wheel, oldValue, newValue);
    }

    /**
     * Lists years from minYear to maxYear inclusive with a 年 suffix, for example index 0 with
     * minYear 1949 shows "1949年". The currentDay argument is not stored.
     */
    class YearAdapter extends BaseWheelTextAdapter {
        private int minYear, maxYear;
        public YearAdapter(Context context, int minYear, int maxYear, int currentDay) {
            super(context, R.layout.wheelview_item, 0);
            MethodTrace.enter(95074);
            setItemTextResource(R.id.item);
            this.minYear = minYear;
            this.maxYear = maxYear;
            MethodTrace.exit(95074);
        }

        @Override
        public void configureTextView(TextView view) {
            MethodTrace.enter(95075);
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            MethodTrace.exit(95075);
        }

        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            MethodTrace.enter(95076);
            View view = super.getView(index, cachedView, parent);
            MethodTrace.exit(95076);
            return view;
        }
        @Override
        public int getItemCount() {
            return maxYear - minYear + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            MethodTrace.enter(95077);
            String text = String.valueOf(minYear + index)+"年";
            MethodTrace.exit(95077);
            return text;
        }

    }

    /**
     * Lists days from minValue to maxValue inclusive with a 日 suffix, for example minValue 1 and
     * maxValue 30 give 30 items starting at "1日".
     */
    class DayAdapter extends BaseWheelTextAdapter {
        private int minValue, maxValue;
        public DayAdapter(Context context, int minValue, int maxValue, int currentDay) {
            super(context, R.layout.wheelview_item, 0);
            MethodTrace.enter(93706);
            setItemTextResource(R.id.item);
            this.minValue = minValue;
            this.maxValue = maxValue;
            MethodTrace.exit(93706);
        }
        @Override
        public void configureTextView(TextView view) {
            MethodTrace.enter(93707);
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            MethodTrace.exit(93707);
        }
        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            MethodTrace.enter(93708);
            View view = super.getView(index, cachedView, parent);
            MethodTrace.exit(93708);
            return view;
        }

        @Override
        public int getItemCount() {
            return maxValue - minValue + 1;
        }

        @Override
        public CharSequence getItemText(int index) {
            MethodTrace.enter(93709);
            String text = String.valueOf(minValue + index)+"日";
            MethodTrace.exit(93709);
            return text;
        }

    }

    /**
     * Shows the given labels as they are, with one item for each array entry. Only this adapter
     * sets text size 16, and its current argument is not stored.
     */
    class MonthAdapter extends BaseWheelTextAdapter {

        private String[] items;

        public MonthAdapter(Context context, String[] items, int current) {
            super(context, R.layout.wheelview_item, 0);
            MethodTrace.enter(93861);
            setItemTextResource(R.id.item);
            setTextSize(16);
            this.items = items;
            MethodTrace.exit(93861);
        }
        @Override
        public void configureTextView(TextView view) {
            MethodTrace.enter(93863);
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
            MethodTrace.exit(93863);
        }
        @Override
        public View getView(int index, View cachedView, ViewGroup parent) {
            MethodTrace.enter(93866);
            View view = super.getView(index, cachedView, parent);
            MethodTrace.exit(93866);
            return view;
        }

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public CharSequence getItemText(int index) {
            return items[index];
        }
    }

    /**
     * Receives the computed age, the date text from DateFormatUtil.formatDate, and the zodiac text
     * from BirthdayUtils.getZodiac for the selected date.
     */
    @FunctionalInterface
    public interface OnDateChangeListener {
        void onDateChanged(int age, String date, String starName);
    }

}
