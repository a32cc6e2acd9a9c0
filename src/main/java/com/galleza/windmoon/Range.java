/*
 * Holds eight public int fields and derives a length, end minus start, and an integer midpoint
 * from them.
 */
package com.galleza.windmoon;

public class Range {
    public int offset;
    public int count;
    public int pivot;
    public int padding;
    public int end;
    public int step;
    public int limit;
    public int start;

    public int getLength() {
        return end - start;
    }

    public int getCenter() {
        MethodTracer.begin(92016);
        // Integer division truncates: start 3 and end 8 give length 5 and center 3 + 2 = 5.
        int center = start + getLength() / 2;
        MethodTracer.end(92016);
        return center;
    }
}
