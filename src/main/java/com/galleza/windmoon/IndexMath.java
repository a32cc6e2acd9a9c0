package com.galleza.windmoon;

public class IndexMath {

    public static int divide(int dividend, int divisor) {
        int res = dividend / divisor;
        return res;
    }

    public static int mod(int dividend, int divisor) {
        int res = dividend % divisor;
        return res;
    }

    /**
     * Wraps to the last index, e.g. current 0, total 5 gives 4. Needs total > 0.
     */
    public static int previousIndex(int current, int total) {
        int res = (current + total - 1) % total;
        return res;
    }

    /**
     * Row-major index, e.g. row 2, offset 3, maxOffset 10 gives 23.
     */
    public static int linearIndex(int row, int offset, int maxOffset) {
        int res = row * maxOffset + offset;
        return res;
    }

}
