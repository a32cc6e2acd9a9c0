/*
 * Runnable that calls onTimeout() on a PreCheckTask's callback; PreCheckTask posts it when a probe
 * returns neither 0 nor -1.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import com.galleza.windmoon.MethodTracer;

final class FailureNotifier implements Runnable {
    private PreCheckTask preCheckTask;

    FailureNotifier(PreCheckTask preCheckTask) {
        this.preCheckTask = preCheckTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodTracer.begin(35339);
        this.preCheckTask.callback.onTimeout();
        MethodTracer.end(35339);
    }
}
