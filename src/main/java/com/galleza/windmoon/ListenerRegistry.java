/*
 * Keeps listeners in a CopyOnWriteArrayList, so subclasses can iterate a snapshot while listeners
 * are added or removed.
 */
package com.galleza.windmoon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The implementation class of the register listener.
 */
public abstract class ListenerRegistry<I> {

    protected final List<I> listeners = new CopyOnWriteArrayList<I>();

    public void add(I listener) {
        listeners.add(listener);
    }

    public void remove(I listener) {
        listeners.remove(listener);
    }
}
