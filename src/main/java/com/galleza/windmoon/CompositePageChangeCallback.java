/*
 * Fans out ViewPager2 page-change events to a list of registered callbacks, so one callback
 * registered with the pager can feed several listeners. addListener and removeListener edit an
 * ArrayList that the three event methods walk in insertion order with a fail-fast iterator. If a
 * listener changes the list while dispatch is running, the iterator throws
 * ConcurrentModificationException, which the event method turns into an IllegalStateException
 * through wrapConcurrentModification.
 */
package com.galleza.windmoon;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public final class CompositePageChangeCallback extends ViewPager2.OnPageChangeCallback {

    /**
     * Kept in insertion order and not deduplicated, so a callback added twice receives each event
     * twice.
     */
    private final List<ViewPager2.OnPageChangeCallback> listeners;

    public CompositePageChangeCallback(int initialCapacity) {
        MethodTracer.enter(29216);
        listeners = new ArrayList<>(initialCapacity);
        MethodTracer.exit(29216);
    }

    public void addListener(ViewPager2.OnPageChangeCallback message) {
        MethodTracer.enter(29217);
        listeners.add(message);
        MethodTracer.exit(29217);
    }

    public void removeListener(ViewPager2.OnPageChangeCallback message) {
        MethodTracer.enter(29218);
        // Removes only the first matching entry; a callback that was never added leaves the list
        // unchanged.
        listeners.remove(message);
        MethodTracer.exit(29218);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodTracer.enter(29219);
        try {
            // A listener added or removed by a callback during this loop is detected by the
            // iterator on its next step, and the exception ends dispatch for the remaining
            // listeners.
            for (ViewPager2.OnPageChangeCallback message : listeners) {
                message.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        } catch (ConcurrentModificationException e) {
            wrapConcurrentModification(e);
        }
        MethodTracer.exit(29219);
    }

    @Override
    public void onPageSelected(int position) {
        MethodTracer.enter(29220);
        try {
            for (ViewPager2.OnPageChangeCallback message : listeners) {
                message.onPageSelected(position);
            }
        } catch (ConcurrentModificationException e) {
            wrapConcurrentModification(e);
        }
        MethodTracer.exit(29220);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        MethodTracer.enter(29221);
        try {
            for (ViewPager2.OnPageChangeCallback message : listeners) {
                message.onPageScrollStateChanged(state);
            }
        } catch (ConcurrentModificationException e) {
            wrapConcurrentModification(e);
        }
        MethodTracer.exit(29221);
    }

    private void wrapConcurrentModification(ConcurrentModificationException e) {
        MethodTracer.enter(29222);
        // Keeps the original exception as the cause so its stack trace still shows where iteration
        // failed.
        IllegalStateException ex = new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
        MethodTracer.exit(29222);
        throw ex;
    }
}
