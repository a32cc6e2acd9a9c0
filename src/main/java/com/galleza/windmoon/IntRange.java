/*
 * Describes a run of count integers beginning at start, with an inclusive end.
 */
package com.galleza.windmoon;

public class IntRange {
    public IntRange() {
        this(0, 0);
    }

    public IntRange(int start, int count) {
        this.start = start;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        Tracer.enter(95097);
        // Inclusive last position: start 5 and count 3 give 5+3-1 = 7. With count 0 the end is
        // start-1, so contains is false for every position.
        int tmp = getStart() + getCount() - 1;
        Tracer.exit(95097);
        return tmp;
    }

    public int getCount() {
        return count;
    }

    public boolean contains(int position) {
        Tracer.enter(95098);
        boolean tmp = position >= getStart() && position <= getEnd();
        Tracer.exit(95098);
        return tmp;
    }

    private int start;
    private int count;
}
