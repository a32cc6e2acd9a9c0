/*
 * Runnable that, when run, reports its stored integer id to a ResultCallback, and does nothing if
 * the callback is null.
 */
package com.galleza.windmoon;

public class CallbackRunnable implements Runnable {
    private ResultCallback callback;
    private int id;

    public CallbackRunnable(ResultCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    @Override
    public void run() {
        Trace.begin(48);
        if (callback != null) {
            callback.onResult(id);
        }
        Trace.end(48);
    }
}
