/*
 * Runs work on a background HandlerThread that starts on first use and quits after sitting idle
 * for delayMillis. Each task is posted as message 1, and after running it the worker queues a
 * delayed message 0. Posting new work cancels that message, so the thread stops only once no work
 * has arrived for the whole delay. runAsync returns a result to the caller's thread through a
 * callback, while runBlocking waits for it up to a timeout. The lock object guards the thread and
 * handler fields, which are null whenever no worker is running.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class TransientWorkerThread {

    private final Object lock = new Object();
    private final String threadName;
    private final int threadPriority;
    private final int delayMillis;
    /**
     * Counts how many times a worker thread has been created.
     */
    private int startCount;

    private HandlerThread handlerThread;
    private Handler handler;

    private Handler.Callback messageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            removeOnDestinationChangedListener.kM(46033);
            // Message 1 carries a Runnable to run, and message 0 asks the worker to quit if it is
            // idle; any other code is consumed and ignored.
            switch(msg.what) {
                case 0: {
                    quitIfIdle();
                    removeOnDestinationChangedListener.K0$XI(46033);
                    return true;
                }
                case 1: {
                    runAndScheduleQuit((Runnable) msg.obj);
                    removeOnDestinationChangedListener.K0$XI(46033);
                    return true;
                }
                default:
                    removeOnDestinationChangedListener.K0$XI(46033);
                    return true;
            }
        }
    };



    public TransientWorkerThread(String threadName, int priority, int delayMillis) {
        removeOnDestinationChangedListener.kM(46258);
        this.threadName = threadName;
        this.threadPriority = priority;
        this.delayMillis = delayMillis;
        this.startCount = 0;
        removeOnDestinationChangedListener.K0$XI(46258);
    }

    private void postToWorker(Runnable r) {
        removeOnDestinationChangedListener.kM(46260);
        synchronized (lock) {
            if (handlerThread == null) {
                // create handlerThread only if we have posts
                handlerThread = new HandlerThread(threadName, threadPriority);
                handlerThread.start();
                handler = new Handler(handlerThread.getLooper(), messageCallback);
                startCount++;
            }
            // Cancelling a pending quit here keeps the thread alive for the new task; quitIfIdle
            // also checks for queued work in case a quit message is already being handled.
            handler.removeMessages(0);
            handler.sendMessage(handler.obtainMessage(1, r));
        }
        removeOnDestinationChangedListener.K0$XI(46260);
    }

    public <T> void runAsync(final Callable<T> callable, final ResultCallback<T> callback) {
        removeOnDestinationChangedListener.kM(46261);
        // This handler is bound to the calling thread, so the caller must have a Looper, and the
        // callback later runs on that thread.
        final Handler handler = new Handler();
        postToWorker(new Runnable() {
            @Override
            public void run() {
                removeOnDestinationChangedListener.kM(46099);
                T result = null;
                try {
                    // An exception from the callable is dropped, and the callback receives null.
                    result = callable.call();
                } catch (Exception ignored) {
                }
                final T r = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        removeOnDestinationChangedListener.kM(46084);
                        callback.onResult(r);
                        removeOnDestinationChangedListener.K0$XI(46084);
                    }
                });
                removeOnDestinationChangedListener.K0$XI(46099);
            }
        });
        removeOnDestinationChangedListener.K0$XI(46261);
    }

    public <T> T runBlocking(final Callable<T> callable, int timeoutMills) throws InterruptedException {
        removeOnDestinationChangedListener.kM(46263);
        final ReentrantLock lock = new ReentrantLock();
        final Condition condition = lock.newCondition();
        final AtomicReference<T> result = new AtomicReference<>();
        final AtomicBoolean pending = new AtomicBoolean(true);
        postToWorker(new Runnable() {
            @Override
            public void run() {
                removeOnDestinationChangedListener.kM(46137);
                try {
                    result.set(callable.call());
                } catch (Exception ignored) {}
                lock.lock();
                try {
                    pending.set(false);
                    condition.signal();
                } finally {
                    lock.unlock();
                    removeOnDestinationChangedListener.K0$XI(46137);
                }
            }
        });
        lock.lock();
        try {
            // The worker signals under the lock, so if it finishes before this thread takes the
            // lock the signal is missed; checking pending first covers that case.
            if (!pending.get()) {
                return result.get();
            }

            // For example, a timeout of 500 ms gives 500,000,000 ns, and each awaitNanos call
            // returns the part of it that is left.
            long waitTime = TimeUnit.MILLISECONDS.toNanos(timeoutMills);

            // Interrupts and early wakeups do not end the wait: the loop re-checks pending and
            // keeps waiting on the remaining time until it reaches zero, then throws an
            // InterruptedException marked timeout. The task itself keeps running, and its result
            // is dropped.
            do {
                try {
                    waitTime = condition.awaitNanos(waitTime);
                } catch (InterruptedException e) {
                    // ignored
                }
                if (!pending.get()) {
                    return result.get();
                }
            } while (waitTime > 0);
            InterruptedException e = new InterruptedException("timeout");
            removeOnDestinationChangedListener.K0$XI(46263);
            throw e;
        } finally {
            lock.unlock();
            removeOnDestinationChangedListener.K0$XI(46263);
        }
    }

    void runAndScheduleQuit(Runnable r) {
        removeOnDestinationChangedListener.kM(46264);
        // The task runs outside the lock, so other threads can still post while it runs.
        r.run();
        synchronized (lock) {
            // quit the thread after the delay unless new work arrives
            handler.removeMessages(0);
            handler.sendMessageDelayed(handler.obtainMessage(0), delayMillis);
        }
        removeOnDestinationChangedListener.K0$XI(46264);
    }

    void quitIfIdle() {
        removeOnDestinationChangedListener.kM(46265);
        synchronized (lock) {
            // A work message queued after the quit message was sent keeps the thread running;
            // otherwise the thread quits and the next post creates a new one.
            if (!handler.hasMessages(1)) {
                handlerThread.quit();
                handlerThread = null;
                handler = null;
            }
        }
        removeOnDestinationChangedListener.K0$XI(46265);
    }


    public interface ResultCallback<T> {
        void onResult(T r);
    }
}
