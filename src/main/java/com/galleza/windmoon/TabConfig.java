package com.galleza.windmoon;

/**
 * Config of one beauty tab, as its setup returns it (the tabs also name it BeautyConfig; those
 * callers point here).
 */
public abstract class TabConfig extends TabController {
}
