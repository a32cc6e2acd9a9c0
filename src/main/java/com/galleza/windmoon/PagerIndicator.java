/*
 * Receives the strip's list of items plus the pager's scroll and selection callbacks.
 */
package com.galleza.windmoon;

import java.util.List;

public interface PagerIndicator {
    void setItems(List<MenuEntry> items);
    void onScroll(int position, float positionOffset, int positionOffsetPixels);
    void onSelect(int position);

    /** One item of the strip. */
    interface MenuEntry {
    }
}
