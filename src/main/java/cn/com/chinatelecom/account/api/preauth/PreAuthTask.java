/*
 * Runs one pre-code fetch under the time limit that TimeoutTask enforces, so runTask races against
 * onTaskTimeout. Whichever one marks the task finished first, under the task's lock, delivers the
 * single result and finishes the ReqTracker record; the other only skips to the release step. When
 * the task was bound to a requested network, both paths release the owner's NetworkRequester
 * afterwards.
 */
package cn.com.chinatelecom.account.api.preauth;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.numberfetch.TimeoutTask;
import cn.com.chinatelecom.account.api.util.ReqTracker;
import cn.com.chinatelecom.account.api.util.ResultCodes;

import com.galleza.windmoon.MethodTracer;

import org.json.JSONException;
import org.json.JSONObject;

final class PreAuthTask extends TimeoutTask {
    private PreCodeCallback callback;
    private Context context;
    private String phone;
    private String appId;
    private Network network;
    private String reqId;
    private String authType;
    private PreAuthManager owner;

    PreAuthTask(PreAuthManager owner, long timeout, Context context, String phone, String appId, Network network, String reqId, String authType, PreCodeCallback callback) {
        super(timeout);
        this.owner = owner;
        this.context = context;
        this.phone = phone;
        this.appId = appId;
        this.network = network;
        this.reqId = reqId;
        this.authType = authType;
        this.callback = callback;
    }

    @Override
    public final void runTask() {
        MethodTracer.enter(34499);
        // The HTTP call runs outside the lock, so a timeout can fire and report while the call is
        // still in progress.
        JSONObject result = PreAuthManager.fetchPreCode(this.context, this.phone, this.appId, this.network, this.reqId, this.authType);
        try {
            synchronized (this) {
                if (!isFinished()) {
                    setFinished(true);
                    // Stops the pending timeout; the finished flag still covers a timeout that
                    // fires anyway.
                    cancelTimeout();
                    if (this.callback != null) {
                        try {
                            // The request id is added so the caller can match the result to its
                            // request; if the put fails, the error is only printed and the result
                            // is still sent.
                            result.put("reqId", this.reqId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        this.callback.callbackPreCode(result.toString());
                    }
                    ReqTracker.finish(this.reqId);
                }
            }
        } catch (Throwable t) {
            MethodTracer.exit(34499);
            throw t;
        }
        if (this.network != null && this.owner.networkRequest != null) {
            this.owner.networkRequest.release();
        }
        MethodTracer.exit(34499);
    }

    @Override
    public final void onTaskTimeout() {
        MethodTracer.enter(34500);
        super.onTaskTimeout();
        try {
            synchronized (this) {
                if (!isFinished()) {
                    setFinished(true);
                    String message = XorCodec.decode(ResultCodes.MSG_TIMEOUT);
                    ReqTracker.get(this.reqId).code(80000).message(message).elapsed(0L).detail("");
                    ReqTracker.finish(this.reqId);
                    String result = ResultCodes.toJson(80000, message, this.reqId);
                    if (this.callback != null) {
                        this.callback.callbackPreCode(result);
                    }
                }
            }
        } catch (Throwable t) {
            MethodTracer.exit(34500);
            throw t;
        }
        // This line is reached whether or not this path delivered the result. Only tasks given a
        // network release the requester, so direct requests leave it alone.
        if (this.network != null && this.owner.networkRequest != null) {
            this.owner.networkRequest.release();
        }
        MethodTracer.exit(34500);
    }
}
