/*
 * Sizing helpers round a wanted element count up so that the array's byte size plus a 12-byte
 * allowance reaches a power of two. The class also provides shared empty arrays, a null-tolerant
 * equality check, and binary searches over the first size elements of a sorted int or long array.
 */
package com.galleza.windmoon;

class ArrayHelpers {

    static final int[] EMPTY_INTS = new int[0];

    static final long[] EMPTY_LONGS = new long[0];

    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int idealIntArraySize(int need) {
        AppHooks.enter(48939);
        // Works in bytes, then converts back to ints: need 10 gives 40 bytes, idealByteArraySize
        // returns 52 (64 minus 12), and 52 / 4 gives 13 ints.
        int result = idealByteArraySize(need * 4) / 4;
        AppHooks.exit(48939);
        return result;
    }

    public static int idealLongArraySize(int need) {
        AppHooks.enter(48940);
        int result = idealByteArraySize(need * 8) / 8;
        AppHooks.exit(48940);
        return result;
    }


    public static boolean objectsEqual(Object a, Object b) {
        AppHooks.enter(48941);
        boolean equal = a == b || (a != null && a.equals(b));
        AppHooks.exit(48941);
        return equal;
    }


    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even when lo + hi goes past
            // Integer.MAX_VALUE.
            final int mid = (lo + hi) >>> 1;
            final int midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        // The result is negative, and ~result recovers the insertion index: searching 5 in [1, 3,
        // 7] ends with lo 2 and returns -3.
        return ~lo;  // value not present
    }

    static int binarySearch(long[] array, int size, long value) {
        int lo = 0;
        int hi = size - 1;

        while (lo <= hi) {
            final int mid = (lo + hi) >>> 1;
            final long midVal = array[mid];

            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;  // value found
            }
        }
        return ~lo;  // value not present
    }

    public static int idealByteArraySize(int need) {
        // Returns the smallest 2^i - 12 not below need, for i from 4: need 4 or less gives 4, and
        // need 40 gives 52.
        for (int i = 4; i < 32; i++)
            if (need <= (1 << i) - 12)
                return (1 << i) - 12;

        return need;
    }
}
