/*
 * Runnable that reports a timeout to a FetchCallback unless the NetworkRequester is already
 * finished, calling finish() first. It checks the same requester flag as NetworkAvailableListener,
 * so the second of the two reports only if isFinished() still returns false.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import com.galleza.windmoon.MethodTracer;

final class TimeoutNotifier implements Runnable {
    private FetchCallback callback;
    private NetworkRequester requester;

    TimeoutNotifier(NetworkRequester requester, FetchCallback fetchCallback) {
        this.requester = requester;
        this.callback = fetchCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MethodTracer.begin(35110);
        if (!this.requester.isFinished() && this.callback != null) {
            this.requester.finish();
            this.callback.onTimeout();
        }
        MethodTracer.end(35110);
    }
}
