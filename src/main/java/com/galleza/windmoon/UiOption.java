package com.galleza.windmoon;

/**
 * One advanced beauty option as AdvancedTab builds it (NewBeautyTab also names it BeautyOption;
 * those callers point here).
 */
public class UiOption {
    public String name;
    public int icon;
    public int defaultValue;
    public int sortOrder;
}
