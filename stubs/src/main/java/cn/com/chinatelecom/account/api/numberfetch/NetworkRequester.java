// Stand-in for the renamed cn.com.chinatelecom.account.api.numberfetch.NetworkRequester of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here),
// which switches a request onto the mobile data network: there is none to switch to here, so
// every request fails at once (on the main thread) and probes report failure.
package cn.com.chinatelecom.account.api.numberfetch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NetworkRequester {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static final int PROBE_FAILED = 1;

    private boolean finished;

    public NetworkRequester(Context context) {
    }

    public void request(FetchCallback callback) {
        fail(callback);
    }

    public void requestLegacy(FetchCallback callback, String appId) {
        fail(callback);
    }

    private void fail(final FetchCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinished() && callback != null) {
                    finish();
                    callback.onFailed(0L);
                }
            }
        });
    }

    public int probe(String key) {
        return PROBE_FAILED;
    }

    public synchronized boolean isFinished() {
        return finished;
    }

    public synchronized void finish() {
        finished = true;
    }

    public void release() {
    }
}
