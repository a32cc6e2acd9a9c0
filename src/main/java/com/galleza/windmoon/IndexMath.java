/*
 * Integer index helpers built on Java's truncating division and remainder.
 */
package com.galleza.windmoon;

public class IndexMath {

    public static int divide(int dividend, int divisor) {
        return dividend / divisor;
    }

    public static int mod(int dividend, int divisor) {
        return dividend % divisor;
    }

    public static int previousIndex(int current, int total) {
        // Steps back by one and wraps around: current 0 with total 5 gives 4.
        return (current + total - 1) % total;
    }

    public static int linearIndex(int row, int offset, int maxOffset) {
        // Row-major position: row 2, offset 3, maxOffset 10 gives 23.
        return row * maxOffset + offset;
    }

}
