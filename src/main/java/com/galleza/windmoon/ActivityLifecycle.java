/*
 * Queues events from any thread and delivers them one at a time through the dispatcher on this
 * handler's looper. enqueue appends to the queue and posts a message only when no delivery loop is
 * already pending, which the handlerActive flag tracks under the instance lock. handleMessage
 * drains the queue until it is empty, or until maxMillisInLoop milliseconds have passed. In that
 * case it posts a fresh message and returns so the looper can run other work between batches.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import de.greenrobot.event.EventBusException;

/**
 * Delivers queued events on the handler's looper, handing the rest to a new
 * message once a loop has run for {@code maxMillisInLoop} milliseconds.
 */
final class ActivityLifecycle extends Handler {

    private final PendingEventQueue queue;

    private final int maxMillisInLoop;

    private final EventDispatcher dispatcher;

    /**
     * True from the moment a message is posted until a loop finds the queue empty, so repeated
     * enqueue calls post at most one message while a drain is pending.
     */
    private boolean handlerActive;

    ActivityLifecycle(EventDispatcher dispatcher, Looper looper, int maxMillisInLoop) {
        super(looper);
        MethodTracer.enter(75540);
        this.dispatcher = dispatcher;
        this.maxMillisInLoop = maxMillisInLoop;
        queue = new PendingEventQueue();
        MethodTracer.exit(75540);
    }

    void enqueue(clearCurrentLogFile subscription, Object event) {
        MethodTracer.enter(75542);
        isWakeActivity pendingEvent = isWakeActivity.obtain(subscription, event);
        synchronized (this) {
            queue.enqueue(pendingEvent);
            if (!handlerActive) {
                handlerActive = true;
                // Handler.sendMessage returns false when the looper cannot accept the message,
                // which is reported as an EventBusException.
                if (!sendMessage(obtainMessage())) {
                    MethodTracer.exit(75542);
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
        MethodTracer.exit(75542);
    }

    @Override
    public void handleMessage(Message msg) {
        MethodTracer.enter(75545);
        boolean rescheduled = false;
        try {
            long started = SystemClock.uptimeMillis();
            while (true) {
                isWakeActivity pendingEvent = queue.poll();
                if (pendingEvent == null) {
                    // The second poll takes the same lock as enqueue, so an event added after the
                    // unlocked poll is either found here or its enqueue sees handlerActive false
                    // and posts a new message.
                    synchronized (this) {
                        // Check again, this time in synchronized
                        pendingEvent = queue.poll();
                        if (pendingEvent == null) {
                            handlerActive = false;
                            return;
                        }
                    }
                }
                dispatcher.dispatch(pendingEvent);
                long timeInMethod = SystemClock.uptimeMillis() - started;
                // With maxMillisInLoop 10 and started at 1000, a dispatch ending at 1012 gives 12
                // >= 10, so the remaining events wait for the next message.
                if (timeInMethod >= maxMillisInLoop) {
                    if (!sendMessage(obtainMessage())) {
                        throw new EventBusException("Could not send handler message");
                    }
                    rescheduled = true;
                    return;
                }
            }
        } finally {
            // Stays true only when a follow-up message was posted; an empty queue or an exception
            // from dispatch clears it, so the next enqueue posts again.
            handlerActive = rescheduled;
            MethodTracer.exit(75545);
        }
    }
}
