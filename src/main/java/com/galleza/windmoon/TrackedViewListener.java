package com.galleza.windmoon;

/**
 * Subclasses must handle added, removed and error. Shown, hidden and message default to doing
 * nothing.
 */
public abstract class TrackedViewListener {

    public abstract void onViewAdded(TrackedView view);

    public void onViewShown(TrackedView view) {
    }

    public void onViewHidden(TrackedView view) {
    }

    public abstract void onViewRemoved(TrackedView view);

    public abstract void onError(TrackedView view, String message, Exception exception);

    public void onMessage(String message) {
    }

    /**
     * Shared listener that ignores every callback, for use where a non-null listener is required.
     */
    public static final TrackedViewListener NO_OP = new TrackedViewListener() {
        @Override
        public void onViewAdded(TrackedView view) {
        }

        @Override
        public void onViewRemoved(TrackedView view) {
        }

        @Override
        public void onError(TrackedView view, String message, Exception exception) {
        }
    };
}
