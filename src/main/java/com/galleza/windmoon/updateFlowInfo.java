/*
 * Runs run() once on the first execute or start, keeping any callback given; finish() runs the
 * callback and marks completion, after which each execute reruns the callback instead.
 */
package com.galleza.windmoon;

public abstract class updateFlowInfo implements Runnable {
    private byte state = 0;
    private Runnable callback;

    public void start() {
        execute(null);
    }

    public void execute(Runnable runnable) {
        if (runnable != null) {
            callback = runnable;
        }
        if (state == 0) {
            state = 1;
            run();
            return;
        }
        if (state == 2) {
            finish();
        }
    }

    public void finish() {
        if (callback != null) {
            callback.run();
        }
        state = 2;
    }

    public void setCallback(Runnable runnable) {
        callback = runnable;
    }
}
