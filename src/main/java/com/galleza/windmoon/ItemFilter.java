package com.galleza.windmoon;

import java.util.LinkedHashSet;

/**
 * Both sides are LinkedHashSet, so items come in and go out in insertion order.
 */
public interface ItemFilter {

    LinkedHashSet<FilterItem> filter(LinkedHashSet<FilterItem> processMap);

    /** One entry of the set that filter passes on. */
    interface FilterItem {
    }
}
