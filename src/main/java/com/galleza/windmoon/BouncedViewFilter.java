package com.galleza.windmoon;

public final class BouncedViewFilter {
    /**
     * Accepts every scroll event; the argument is never read.
     */
    public static boolean test(ScrollEvent scrollEvent) {
        return true;
    }

    /** The scroll event that test is given. */
    public interface ScrollEvent {
    }
}
