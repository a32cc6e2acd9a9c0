/*
 * Runnable that reports a failure to a PreCheckTask's callback, passing the milliseconds elapsed
 * since the start time given at construction.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import com.galleza.windmoon.MethodTracer;

final class ElapsedNotifier implements Runnable {
    private long startTimeMsec;
    private PreCheckTask preCheckTask;

    ElapsedNotifier(PreCheckTask preCheckTask, long startTimeMsec) {
        this.preCheckTask = preCheckTask;
        this.startTimeMsec = startTimeMsec;
    }

    @Override 
    public final void run() {
        MethodTracer.begin(35246);
        // Elapsed time is measured when run() executes, so it includes any delay before the posted
        // runnable got to run.
        this.preCheckTask.callback.onFailure(System.currentTimeMillis() - this.startTimeMsec);
        MethodTracer.end(35246);
    }
}
