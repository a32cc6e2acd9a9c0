/*
 * Hands out positive int ids, starting at 1, from one static counter shared across the process.
 */
package com.galleza.windmoon;

import java.util.concurrent.atomic.AtomicInteger;

public class setPageMargin {
    private static AtomicInteger counter;

    static {
        removeOnDestinationChangedListener.begin(72868);
        counter = new AtomicInteger(0);
        removeOnDestinationChangedListener.end(72868);
    }

    public static int nextId() {
        int incrementAndGet;
        // The class lock makes the increment and any reset a single step, so concurrent callers
        // never see the negative value.
        synchronized (setPageMargin.class) {
            removeOnDestinationChangedListener.begin(72867);
            incrementAndGet = counter.incrementAndGet();
            // restart from 1 after overflow
            if (incrementAndGet < 0) {
                // Past Integer.MAX_VALUE the increment wraps to a negative value, so the counter
                // is set to 0 and incremented again to give 1.
                counter.getAndSet(0);
                incrementAndGet = counter.incrementAndGet();
            }
            removeOnDestinationChangedListener.end(72867);
        }
        return incrementAndGet;
    }
}
