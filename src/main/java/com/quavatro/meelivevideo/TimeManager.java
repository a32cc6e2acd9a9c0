/*
 * Shares one java.util.Timer, whose single thread is named videoSenderH264, for starting and
 * cancelling repeating TimerTasks, so every task scheduled here runs in turn on that thread.
 */
package com.quavatro.meelivevideo;

import com.galleza.windmoon.AppMethodBeat;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimeManager {
    private static TimeManager timerManager = null;
    private  Timer timer;
    private TimeManager() {
        AppMethodBeat.i(101538);
        timer = new Timer("videoSenderH264");
        AppMethodBeat.o(101538);
    }

    public static TimeManager getInstance() {
        AppMethodBeat.i(101539);
        if (timerManager == null) {
            timerManager = new TimeManager();
        }
        TimeManager timeManager = timerManager;
        AppMethodBeat.o(101539);
        return timeManager;
    }

    public void startTimerTask(TimerTask timerTask, int delay) {
        AppMethodBeat.i(101540);
        // Drops cancelled tasks from the queue before adding another.
        timer.purge();
        TimerTask task = timerTask;
        // A null task is replaced by an empty one, so the schedule still runs.
        if (timerTask == null) {
            task = new TimerTask() {
                public void run() {
                }
            };
        }
        // Runs at once, then every delay ms with fixed delay. delay must be positive, and a
        // TimerTask can be scheduled only once.
        timer.schedule(task, new Date(), delay);
        AppMethodBeat.o(101540);
    }

    public void stopTimerTask(TimerTask timerTask) {
        AppMethodBeat.i(101541);
        // Cancels only this task; the shared timer and its thread keep running for other tasks.
        if (timerTask != null) {
            timerTask.cancel();
        }
        AppMethodBeat.o(101541);
    }
}
