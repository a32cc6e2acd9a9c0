/*
 * Holds items in a HashSet, so duplicates passed to addAll are kept once; clone delegates to the
 * subclass's copy.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ItemSet<C> {
    private Set<C> items = new HashSet<C>();

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public void addAll(List<C> toAdd) {
        items.addAll(toAdd);
    }

    public List<C> getItems() {
        // Returns a read-only snapshot in unspecified order; later additions do not appear in it.
        return Collections.unmodifiableList(new ArrayList<C>(items));
    }

    /**
     * 复制
     */
    public abstract ItemSet<C> copy();
}
