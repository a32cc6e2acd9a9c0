/*
 * Network callback that reports the first available network to a FetchCallback, with the
 * milliseconds since startTime, after marking its NetworkRequester finished.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import android.net.ConnectivityManager;
import android.net.Network;

import com.galleza.windmoon.MethodTracer;

final class NetworkAvailableListener extends ConnectivityManager.NetworkCallback {
    private FetchCallback callback;
    private NetworkRequester requester;
    private long startTime;

    NetworkAvailableListener(NetworkRequester requester, FetchCallback fetchCallback, long startTime) {
        this.requester = requester;
        this.callback = fetchCallback;
        this.startTime = startTime;
    }

    @Override 
    public final void onAvailable(Network network) {
        MethodTracer.begin(35175);
        // It reports only while the requester is unfinished, so it stays silent after
        // TimeoutNotifier or an earlier onAvailable has called finish(); finish() comes before
        // onSuccess so later calls are skipped.
        if (!this.requester.isFinished() && this.callback != null) {
            this.requester.finish();
            this.callback.onSuccess(network, System.currentTimeMillis() - this.startTime);
        }
        MethodTracer.end(35175);
    }
}
