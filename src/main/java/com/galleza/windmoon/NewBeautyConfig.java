package com.galleza.windmoon;

/** Preset-based beauty tab config: the index of the checked preset. */
public class NewBeautyConfig extends TabConfig {
    public int selectedIndex;
}
