/*
 * Sends periodic heartbeat track events that carry whether the app is in the foreground. start()
 * hands a HeartbeatTask to a PeriodicScheduler. Each run of the task posts a message to a handler
 * bound to the main looper, whose handleMessage calls reportState to build a TrackBasicHeartbeat
 * and pass it to Trackers. Repeated background states are dropped through the shared static
 * lastState, so only the first background heartbeat after a foreground one is sent.
 */
package com.galleza.windmoon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackBasicHeartbeat;

import java.lang.ref.WeakReference;

public class HeartbeatReporter {
    private static final int MSG_SCHEDULE = 1;
    /**
     * State of the previous reportHeartbeat call, 1 or 2; starting at 1 lets the very first
     * background heartbeat through.
     */
    private static volatile int lastState = 1;
    private final PeriodicScheduler scheduler;
    private final HeartbeatHandler handler;

    private HeartbeatReporter() {
        MethodCollector.i(712);
        this.scheduler = new PeriodicScheduler();
        this.handler = new HeartbeatHandler(this);
        MethodCollector.o(712);
    }

    public static HeartbeatReporter getInstance() {
        MethodCollector.i(713);
        HeartbeatReporter instance = SingletonHolder.INSTANCE;
        MethodCollector.o(713);
        return instance;
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized by getInstance, which
     * the JVM does once even under concurrent calls.
     */
    static class SingletonHolder {
        private static final HeartbeatReporter INSTANCE;

        static {
            MethodCollector.i(1146);
            INSTANCE = new HeartbeatReporter();
            MethodCollector.o(1146);
        }
    }

    private HeartbeatTask heartbeatTask;

    public void start() {
        MethodCollector.i(716);
        scheduleHeartbeat();
        MethodCollector.o(716);
    }

    /**
     * Each call creates a new task and schedules it with 5000L and 60000L as its timing arguments;
     * the field keeps only the newest task. Any exception is printed and swallowed, so start never
     * throws.
     */
    private void scheduleHeartbeat() {
        MethodCollector.i(718);
        try {
            heartbeatTask = new HeartbeatTask();
            scheduler.schedulePeriodically(heartbeatTask, 5000L, 60000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodCollector.o(718);
    }

    /**
     * 上报心跳包
     */
    private void reportState() {
        MethodCollector.i(723);
        reportHeartbeat(0, String.valueOf(0), networkState());
        MethodCollector.o(723);
    }

    private int networkState() {
        MethodCollector.i(725);
        // Gives 1 when AppStatus reports the app in the foreground and 2 otherwise; the value
        // becomes the track's action.
        int i = AppStatus.isAppInForeground() ? 1 : 2;
        MethodCollector.o(725);
        return i;
    }

    private static void reportHeartbeat(int errcode, String durationMs, int state) {
        MethodCollector.i(728);
        // Example: states 1, 2, 2, 1 send 1, 2 and then 1. The second 2 is skipped but still
        // stored, and foreground states are always sent.
        if ((state == 2 && lastState == 2)) {
            lastState = state;
            MethodCollector.o(728);
            return;
        }
        lastState = state;
        TrackBasicHeartbeat track = new TrackBasicHeartbeat();
        track.action = String.valueOf(state);
        track.duration_ms = durationMs;
        track.errcode = String.valueOf(errcode);
        track.latitude = "";
        track.longitude = "";
        Trackers.sendTrackData(track);
        MethodCollector.o(728);
    }

    class HeartbeatTask extends PeriodicTask {
        @Override
        public void run() {
            MethodCollector.i(708);
            if (handler != null) {
                // Removing before sending keeps at most one MSG_SCHEDULE queued, so reports do not
                // pile up behind a busy main thread.
                handler.removeMessages(MSG_SCHEDULE);
                handler.sendEmptyMessage(MSG_SCHEDULE);
            }
            MethodCollector.o(708);
        }
    }

    /**
     * Static with a weak reference, so the handler holds no strong link to the reporter; messages
     * handled after the reporter is gone are ignored.
     */
    static class HeartbeatHandler extends Handler {
        private WeakReference<HeartbeatReporter> outer;

        private HeartbeatHandler(HeartbeatReporter reporter) {
            super(Looper.getMainLooper());
            MethodCollector.i(729);
            this.outer = new WeakReference<>(reporter);
            MethodCollector.o(729);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodCollector.i(1293);
            if (this.outer == null || this.outer.get() == null) {
                MethodCollector.o(1293);
                return;
            }
            final HeartbeatReporter heartbeatReporter = this.outer.get();
            switch (msg.what) {
                case MSG_SCHEDULE:
                    MethodCollector.i(731);
                    heartbeatReporter.reportState();
                    MethodCollector.o(731);
                    break;
            }
            super.handleMessage(msg);
            MethodCollector.o(1293);
        }
    }
}
