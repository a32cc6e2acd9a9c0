/*
 * FetchCallback used by NumberFetcher.getPhoneNumberBothNetworks. When a network becomes
 * available, it starts the number request on that network with whatever is left of the total
 * timeout. On failure or timeout it releases the fetcher's NetworkRequester, records a result code
 * in ReqTracker, finishes the tracker entry and hands a JSON error to the listener.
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

final class NetworkFetchCallback implements FetchCallback {
    private int totalTimeout;
    private String extraParam;
    private NumberFetcher fetcher;
    private CtSetting ctSetting;
    private ResultListener listener;
    private String requestId;
    private String typeName;
    private int networkType;

    NetworkFetchCallback(NumberFetcher numberFetcher, int totalTimeout, String extraParam, CtSetting ctSetting, ResultListener resultListener, String requestId, String typeName, int networkType) {
        this.fetcher = numberFetcher;
        this.totalTimeout = totalTimeout;
        this.extraParam = extraParam;
        this.ctSetting = ctSetting;
        this.listener = resultListener;
        this.requestId = requestId;
        this.typeName = typeName;
        this.networkType = networkType;
    }

    @Override 
    public final void onAvailable(Network network, long startTime) {
        MethodTracer.begin(34552);
        // startTime is used as time already spent: with totalTimeout 3000 and 500 ms spent,
        // remaining is 2500 and becomes the RequestTask timeout; with 2950 spent, remaining is 50
        // and a timeout result is posted instead.
        long remaining = this.totalTimeout - startTime;
        // Only start the request when enough of the total timeout is left
        if (remaining > 100) {
            this.fetcher.startFetch(this.extraParam, this.ctSetting, network, this.listener, remaining, this.requestId, this.typeName, this.networkType);
        } else {
            // The requester is released here because no RequestTask will run to release it.
            if (this.fetcher.requester != null) {
                this.fetcher.requester.release();
            }
            CtAuth.postResultOnMainThread(this.requestId, ResultCodes.timeoutResult(), this.listener);
        }
        // The time is recorded in both branches, after the fetch has started or the timeout has
        // been posted.
        ReqTracker.get(this.requestId).elapsed(startTime);
        MethodTracer.end(34552);
    }

    @Override 
    public final void onFailed(long elapsed) {
        MethodTracer.begin(34554);
        if (this.fetcher.requester != null) {
            this.fetcher.requester.release();
        }
        String decode = XorCodec.decode(ResultCodes.MSG_SWITCH_FAILED);
        // The tracker entry must be filled before finish(requestId) below.
        ReqTracker.get(this.requestId).code(80801).message(decode).elapsed(elapsed).detail("");
        ReqTracker.finish(this.requestId);
        String result = ResultCodes.toJson(80801, decode, this.requestId);
        // Unlike the timeout result in onAvailable, this result goes straight to the listener on
        // the calling thread rather than through CtAuth.postResultOnMainThread.
        if (this.listener != null) {
            this.listener.onResult(result);
        }
        MethodTracer.end(34554);
    }

    @Override // cn.com.chinatelecom.account.api.numberfetch.FetchCallback
    public final void onTimeout() {
        MethodTracer.begin(34556);
        if (this.fetcher.requester != null) {
            this.fetcher.requester.release();
        }
        String decode = XorCodec.decode(ResultCodes.MSG_SWITCH_TIMEOUT);
        // Elapsed time is recorded as a fixed 2500 ms, not measured.
        ReqTracker.get(this.requestId).code(80800).message(decode).elapsed(2500L).detail("");
        ReqTracker.finish(this.requestId);
        String result = ResultCodes.toJson(80800, decode, this.requestId);
        if (this.listener != null) {
            this.listener.onResult(result);
        }
        MethodTracer.end(34556);
    }
}
