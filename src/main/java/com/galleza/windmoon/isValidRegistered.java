/*
 * Null-tolerant equality helper plus a null check that returns its argument.
 */
package com.galleza.windmoon;

public final class isValidRegistered {

    public static boolean equal(Object a, Object b) {
        removeOnDestinationChangedListener.enter(29174);
        // Reference identity covers the both-null case; a null a with a non-null b yields false
        // without calling equals.
        boolean result = a == b || (a != null && a.equals(b));
        removeOnDestinationChangedListener.exit(29174);
        return result;
    }

    public static int hash(Object o) {
        removeOnDestinationChangedListener.enter(29175);
        int result = o != null ? o.hashCode() : 0;
        removeOnDestinationChangedListener.exit(29175);
        return result;
    }

    public static <T> T handleMessage(T object) {
        removeOnDestinationChangedListener.enter(29179);
        if (object == null) {
            // Throws a NullPointerException with no message on null; otherwise returns the same
            // reference, so the call can be used inline.
            NullPointerException e = new NullPointerException();
            removeOnDestinationChangedListener.exit(29179);
            throw e;
        }
        removeOnDestinationChangedListener.exit(29179);
        return object;
    }
}
