/*
 * Tracks progress through a range of longs: a fixed start and size plus a thread-safe offset. The
 * position is start plus offset. advance moves the offset, reset zeroes it and copy snapshots it,
 * and none of the three checks the offset against the range bounds.
 */
package com.galleza.windmoon;

import java.util.concurrent.atomic.AtomicLong;

public class RangeCounter {

    private final long start;
    private final long size;
    /**
     * Offset from start, not an absolute position.
     */
    private final AtomicLong current;

    public RangeCounter(long start, long size) {
        this(start, size, 0);
    }

    public RangeCounter(long start, long size, long current) {
        removeOnDestinationChangedListener.kM(56516);
        // a size of -1 is accepted besides non-negative sizes
        if (start < 0 || size < 0 && size != -1 || current < 0) {
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException();
            removeOnDestinationChangedListener.K0$XI(56516);
            throw illegalArgumentException;
        }
        this.start = start;
        this.size = size;
        this.current = new AtomicLong(current);
        removeOnDestinationChangedListener.K0$XI(56516);
    }

    public long getCurrent() {
        removeOnDestinationChangedListener.kM(56517);
        long value = this.current.get();
        removeOnDestinationChangedListener.K0$XI(56517);
        return value;
    }

    public long getStart() {
        return this.start;
    }

    public long getPosition() {
        removeOnDestinationChangedListener.kM(56518);
        long startValue = this.start;
        long currentValue = this.current.get();
        removeOnDestinationChangedListener.K0$XI(56518);
        // Example: start 100 and current 5 give position 105.
        return startValue + currentValue;
    }

    public long getSize() {
        return this.size;
    }

    public long getLast() {
        // Inclusive last index: start 10 and size 4 give 13; size 0 gives 9 and size -1 gives 8.
        return this.start + this.size - 1;
    }

    public void advance(long delta) {
        removeOnDestinationChangedListener.kM(56519);
        // Atomic but unbounded: a negative delta or one past the last index is accepted.
        this.current.addAndGet(delta);
        removeOnDestinationChangedListener.K0$XI(56519);
    }

    public void reset() {
        removeOnDestinationChangedListener.kM(56520);
        this.current.set(0L);
        removeOnDestinationChangedListener.K0$XI(56520);
    }

    public RangeCounter copy() {
        removeOnDestinationChangedListener.kM(56521);
        // Goes through the checking constructor, so a copy throws IllegalArgumentException if
        // advance has made current negative.
        RangeCounter rangeCounter = new RangeCounter(this.start, this.size, this.current.get());
        removeOnDestinationChangedListener.K0$XI(56521);
        return rangeCounter;
    }

    @Override
    public String toString() {
        removeOnDestinationChangedListener.kM(56522);
        // Example: start 10, size 4 and offset 2 print "[10, 13)-current:2"; the printed end is
        // getLast, which is inclusive.
        String text = "[" + this.start + ", " + this.getLast() + ")-current:" + this.current;
        removeOnDestinationChangedListener.K0$XI(56522);
        return text;
    }
}
