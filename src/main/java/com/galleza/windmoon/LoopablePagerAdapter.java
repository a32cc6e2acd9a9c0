package com.galleza.windmoon;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager adapter whose pages may repeat: IkUIViewPager wraps an adapter of this kind, so with
 * looping on its pages come round again.
 */
public abstract class LoopablePagerAdapter extends PagerAdapter {
}
