/*
 * Receives the outcome of the pre-API-21 network request started by
 * PreAuthManager.requestPreCodeSwitchNetwork and turns it into a pre-code result. On a timeout or
 * failure, it records the code and message in ReqTracker under the request id, finishes that
 * record, and sends a JSON result built by ResultCodes.toJson to the callback. When a network
 * becomes available, the time left in the budget decides whether it starts a PreAuthTask on that
 * network or reports a timeout.
 */
package cn.com.chinatelecom.account.api.preauth;

import android.content.Context;
import android.net.Network;

import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.numberfetch.FetchCallback;
import cn.com.chinatelecom.account.api.util.ReqTracker;
import cn.com.chinatelecom.account.api.util.ResultCodes;

import com.galleza.windmoon.MethodTracer;

final class LegacyNetworkListener implements FetchCallback {

    private String reqId;
    private PreCodeCallback callback;
    private PreAuthManager owner;
    /**
     * This is the total budget in milliseconds for the whole request, and the network switch
     * counts against it.
     */
    private int timeoutMs;
    private Context context;
    private String phone;
    private String appId;

    LegacyNetworkListener(PreAuthManager owner, String reqId, int timeoutMs, Context context, String phone, String appId, PreCodeCallback callback) {
        this.owner = owner;
        this.reqId = reqId;
        this.timeoutMs = timeoutMs;
        this.context = context;
        this.phone = phone;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void onTimeout() {
        MethodTracer.enter(34472);
        String message = XorCodec.decode(ResultCodes.MSG_SWITCH_TIMEOUT);
        ReqTracker.get(reqId).code(80800).message(message).elapsed(2500L).detail("Switching network timeout (4.x)");
        ReqTracker.finish(reqId);
        String result = ResultCodes.toJson(80800, message, reqId);
        // The tracker record is finished even when no callback was given.
        if (callback != null) {
            callback.callbackPreCode(result);
        }
        MethodTracer.exit(34472);
    }

    @Override
    public final void onFailed(long elapsed) {
        MethodTracer.enter(34471);
        String message = XorCodec.decode(ResultCodes.MSG_SWITCH_FAILED);
        ReqTracker.get(reqId).code(80801).message(message).elapsed(elapsed).detail("Switching network failed (4.x)");
        ReqTracker.finish(reqId);
        String result = ResultCodes.toJson(80801, message, reqId);
        if (callback != null) {
            callback.callbackPreCode(result);
        }
        MethodTracer.exit(34471);
    }

    @Override
    public final void onAvailable(Network network, long elapsed) {
        MethodTracer.enter(34469);
        ReqTracker.get(reqId).elapsed(elapsed);
        // The task gets only what is left of the budget. For example, with timeoutMs 3000 and
        // elapsed 2900, remaining is 100, which is not above 100, so code 80000 is reported
        // instead of starting a request.
        long remaining = timeoutMs - elapsed;
        if (remaining > 100) {
            owner.runPreCodeTask(context, phone, appId, network, remaining, reqId, "", callback);
        } else {
            String message = XorCodec.decode(ResultCodes.MSG_TIMEOUT);
            ReqTracker.get(reqId).code(80000).message(message).elapsed(elapsed).detail("");
            ReqTracker.finish(reqId);
            String result = ResultCodes.toJson(80000, message, reqId);
            if (callback != null) {
                callback.callbackPreCode(result);
            }
        }
        MethodTracer.exit(34469);
    }
}
