/*
 * Runs work under a temporary thread name. run() renames the current thread, calls doWork, sends
 * an InterruptedException to onInterrupted, then in finally restores the old name and calls
 * onFinished, so onFinished always runs last, even after an interrupt or a runtime exception.
 */
package com.galleza.windmoon;

public abstract class NamedRunnable
        implements Runnable {

    protected abstract void onFinished();

    protected abstract void onInterrupted(InterruptedException exception);

    protected abstract void doWork()
    throws InterruptedException;

    protected final String threadName;

    public NamedRunnable(String threadName) {
        this.threadName = threadName;
    }

    @Override
    public final void run() {
        // Saved so that a pooled thread gets its own name back.
        String tname = Thread.currentThread().getName();
        Thread.currentThread().setName(this.threadName);
        try {
            doWork();
        } catch (InterruptedException e) {
            onInterrupted(e);
        } finally {
            Thread.currentThread().setName(tname);
            onFinished();
        }
    }
}
