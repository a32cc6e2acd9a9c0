package com.galleza.windmoon;

public final class setEnterSharedElementCallback {

    /**
     * Behaves the same as checkNotNull: returns obj unchanged, or throws NullPointerException with
     * the message.
     */
    public static <T> T requireNonNull(T obj, String message) {
        removeOnDestinationChangedListener.enter(46814);
        if (obj == null) {
            // String.valueOf turns a null message into the text "null" instead of failing here.
            NullPointerException nullPointerException = new NullPointerException(String.valueOf(message));
            // exit runs before the throw, so each enter is matched on this path too.
            removeOnDestinationChangedListener.exit(46814);
            throw nullPointerException;
        } else {
            removeOnDestinationChangedListener.exit(46814);
            return obj;
        }
    }

    /**
     * Checks that the specified object reference is not {@code null}.
     *
     * @param obj  the object reference to check for nullity
     * @param message the message of the exception thrown for {@code null}
     * @param <T>  the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    public static <T> T checkNotNull(T obj, String message) {
        removeOnDestinationChangedListener.enter(46818);
        if (obj == null) {
            NullPointerException nullPointerException = new NullPointerException(String.valueOf(message));
            removeOnDestinationChangedListener.exit(46818);
            throw nullPointerException;
        }
        removeOnDestinationChangedListener.exit(46818);
        return obj;
    }

}
