/*
 * TimeoutTask that runs NumberFetcher.requestNumber with the settings captured at construction and
 * delivers at most one result to the listener. Whichever of runTask or onTaskTimeout first sets
 * the finished flag under this object's lock wins, and the other's result is dropped. Both paths
 * then release the fetcher's NetworkRequester when a specific network was used.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import android.net.Network;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.util.ReqTracker;
import cn.com.chinatelecom.account.api.util.ResultCodes;

import com.galleza.windmoon.MethodTracer;

import org.json.JSONObject;

final class RequestTask extends TimeoutTask {
    private NumberFetcher fetcher;

    private String extraParam;
    private CtSetting ctSetting;
    private ResultListener listener;
    private Network network;
    private String requestId;
    private String typeName;
    private int networkType;

    RequestTask(NumberFetcher numberFetcher, long timeout, String extraParam, CtSetting ctSetting, Network network, String requestId, String typeName, int networkType, ResultListener resultListener) {
        super(timeout);
        this.fetcher = numberFetcher;
        this.extraParam = extraParam;
        this.ctSetting = ctSetting;
        this.network = network;
        this.requestId = requestId;
        this.typeName = typeName;
        this.networkType = networkType;
        this.listener = resultListener;
    }

    @Override
    public final void runTask() {
        MethodTracer.begin(34878);
        // This call blocks until the request completes; requestNumber returns an error result
        // instead of throwing.
        JSONObject result = this.fetcher.requestNumber(this.fetcher.context, this.fetcher.appId, this.fetcher.appKey, this.extraParam, this.ctSetting, this.network, this.requestId, this.typeName, this.networkType);
        // Locking on this pairs with onTaskTimeout, so the check and set of the finished flag
        // cannot interleave between the two paths.
        synchronized (this) {
            if (!isFinished()) {
                setFinished(true);
                // The timeout is cancelled before posting, which stops it from firing after a
                // result is on its way.
                cancelTimeout();
                CtAuth.postResultOnMainThread(this.requestId, result, this.listener);
            }
        }
        // A non-null network means the request came through NetworkFetchCallback, whose requester
        // must be released; release runs even when the timeout already delivered a result.
        if (this.network != null && this.fetcher.requester != null) {
            this.fetcher.requester.release();
        }
        MethodTracer.end(34878);
    }

    @Override
    public final void onTaskTimeout() {
        MethodTracer.begin(34879);
        // Base timeout handling runs first.
        super.onTaskTimeout();
        synchronized (this.fetcher) {
            // This lock is on the fetcher, a different monitor from the one guarding delivery
            // below.
            this.fetcher.finished = true;
        }
        synchronized (this) {
            if (!isFinished()) {
                setFinished(true);
                String decode = XorCodec.decode(ResultCodes.MSG_TIMEOUT);
                ReqTracker.get(this.requestId).code(80000).message(decode).elapsed(0L).detail("");
                ReqTracker.finish(this.requestId);
                // The timeout result uses code 80000 and is handed to the listener on the
                // timeout's thread instead of being posted to the main thread.
                String result = ResultCodes.toJson(80000, decode, this.requestId);
                if (this.listener != null) {
                    this.listener.onResult(result);
                }
            }
        }
        if (this.network != null && this.fetcher.requester != null) {
            this.fetcher.requester.release();
        }
        MethodTracer.end(34879);
    }
}
