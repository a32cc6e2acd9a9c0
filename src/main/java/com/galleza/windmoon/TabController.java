package com.galleza.windmoon;

/**
 * The config object a beauty tab (torviNor.beauty.ui.BaseTab) builds in setup and hands out through
 * getConfig. Written from those callers: they use it only as a type.
 */
public abstract class TabController {
}
