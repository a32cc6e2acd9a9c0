/*
 * Wraps a pager, a list view and an ActionBarOverlayLayout, and answers whether an overlay shows
 * by asking the layout's handleMessage callback; only the layout is read.
 */
package com.galleza.windmoon;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerOverlayHolder {
    private final ViewPager2 pager;
    private final ActionBarOverlayLayout overlayLayout;
    private final RecyclerView recyclerView;

    public PagerOverlayHolder(ViewPager2 pager, ActionBarOverlayLayout layout,
                              RecyclerView recyclerView) {
        this.pager = pager;
        overlayLayout = layout;
        this.recyclerView = recyclerView;
    }

    public boolean isOverlayShowing() {
        MethodTrace.enter(29233);
        // Calls through on each query, so the answer is never cached.
        boolean showing = overlayLayout.handleMessage();
        MethodTrace.exit(29233);
        return showing;
    }

    /** The pager's scroll state, which knows whether a fake drag is under way. */
    public interface ActionBarOverlayLayout {
        boolean handleMessage();
    }
}
