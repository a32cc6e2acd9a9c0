package com.galleza.windmoon;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose page count is {@link #getCount2()} (a looping adapter counts its items
 * several times there).
 */
public abstract class BasePageAdapter extends PagerAdapter {

    public abstract int getCount2();

    @Override
    public int getCount() {
        return getCount2();
    }
}
