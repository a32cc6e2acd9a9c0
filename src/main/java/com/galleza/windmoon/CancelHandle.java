package com.galleza.windmoon;

/**
 * Cancels what a send started (the write, the reply listener, the timeout).
 */
public interface CancelHandle {
    CancelHandle EMPTY = new CancelHandle() {
    };

    default void cancel() {
    }

    static CancelHandle of(Runnable cancel) {
        return new CancelHandle() {
            @Override
            public void cancel() {
                cancel.run();
            }
        };
    }
}
