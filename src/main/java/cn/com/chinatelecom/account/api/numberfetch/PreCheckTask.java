/*
 * TimeoutTask that probes with a NetworkRequester using a key and maps the result to the callback:
 * 0 is success, -1 is a failure with elapsed time, and any other value is a timeout.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import com.galleza.windmoon.MethodTracer;

final class PreCheckTask extends TimeoutTask {
    final FetchCallback callback;
    private NetworkRequester requester;
    private String key;

    PreCheckTask(NetworkRequester requester, String key, FetchCallback fetchCallback) {
        super();
        this.requester = requester;
        this.key = key;
        this.callback = fetchCallback;
    }

    @Override 
    public final void runTask() {
        MethodTracer.begin(35197);
        long currentTimeMillis = System.currentTimeMillis();
        int probe = this.requester.probe(this.key);
        // Success is reported directly on the task's thread with a null network, while the other
        // two outcomes are posted to NetworkRequester's shared handler.
        if (probe == 0) {
            this.callback.onSuccess(null, System.currentTimeMillis() - currentTimeMillis);
        } else if (probe == -1) {
            NetworkRequester.handler.post(new ElapsedNotifier(this, currentTimeMillis));
        } else {
            NetworkRequester.handler.post(new FailureNotifier(this));
        }
        MethodTracer.end(35197);
    }
}
