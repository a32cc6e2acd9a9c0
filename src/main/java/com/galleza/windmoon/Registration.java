package com.galleza.windmoon;

import java.io.Closeable;

/**
 * Closeable handle that detaches itself from its owner on the first close.
 */
public class Registration implements Closeable {

    // Object lock
    private Object lock = new Object();

    // Close flag
    private boolean closed;

    // Attached owner
    private Owner owner;

    // Action dropped on close
    private Runnable closeAction;

    @Override
    public void close() {
        MethodTracer.enter(39433);
        // Closing is idempotent: a second call sees the flag under the lock and leaves the owner
        // untouched.
        synchronized (lock) {
            if (closed) {
                MethodTracer.exit(39433);
                return;
            }
            closed = true;

            // Detach from the owner
            if (owner != null) {
                owner.remove(this);
            }
            owner = null;
            closeAction = null;
        }
        MethodTracer.exit(39433);
    }

    /** What a registration is detached from when it closes. */
    interface Owner {
        void remove(Registration registration);
    }
}
