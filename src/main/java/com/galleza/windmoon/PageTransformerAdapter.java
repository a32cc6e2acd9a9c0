/*
 * Turns ViewPager2 scroll progress into per-page transform calls. On each onPageScrolled, it walks
 * the views currently attached to the layout manager and gives the transformer each page's
 * position relative to the scrolled-to page. With no transformer set it does nothing, and page
 * selection and scroll state changes are ignored.
 */
package com.galleza.windmoon;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

public final class PageTransformerAdapter extends ViewPager2.OnPageChangeCallback {

    private final LinearLayoutManager layoutManager;
    private ViewPager2.PageTransformer transformer;

    public PageTransformerAdapter(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public ViewPager2.PageTransformer getTransformer() {
        return transformer;
    }

    public void setTransformer(ViewPager2.PageTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodTracer.enter(29249);
        if (transformer == null) {
            MethodTracer.exit(29249);
            return;
        }
        // Negated so a page's value falls as the scroll moves past it: at position 2 with offset
        // 0.25, the page at 2 gets -0.25 and the page at 3 gets 0.75.
        float transformOffset = -positionOffset;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View view = layoutManager.getChildAt(i);
            // A null child means the layout manager's child count and its children disagree; the
            // exception reports the index and the count.
            if (view == null) {
                IllegalStateException e = new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", i, layoutManager.getChildCount()));
                MethodTracer.exit(29249);
                throw e;
            }
            int currPos = layoutManager.getPosition(view);
            int viewPosOffset = currPos - position;
            transformer.transformPage(view, viewPosOffset + transformOffset);
        }
        MethodTracer.exit(29249);
    }

    @Override
    public void onPageSelected(int position) {
        // not handled by this class
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // not handled by this class
    }
}
