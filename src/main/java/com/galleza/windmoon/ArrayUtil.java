package com.galleza.windmoon;

import java.util.Arrays;

public class ArrayUtil {
    /** A new array holding the items of first, then those of second. */
    public static <T> T[] concat(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }
}
