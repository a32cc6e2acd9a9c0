// Stand-in for the renamed cn.com.chinatelecom.account.api.numberfetch.TimeoutTask of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): runs
// runTask(), and calls onTaskTimeout() if it has not finished within the timeout.
package cn.com.chinatelecom.account.api.numberfetch;

import java.util.Timer;
import java.util.TimerTask;

public abstract class TimeoutTask implements Runnable {
    private final long timeoutMs;
    private Timer timer;
    private boolean finished;

    public TimeoutTask() {
        this(0L);
    }

    public TimeoutTask(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public abstract void runTask();

    public void onTaskTimeout() {
    }

    @Override
    public final void run() {
        if (timeoutMs > 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTaskTimeout();
                }
            }, timeoutMs);
        }
        runTask();
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized void setFinished(boolean finished) {
        this.finished = finished;
    }

    public synchronized void cancelTimeout() {
        if (timer != null) timer.cancel();
    }
}
