/*
 * Obtains a pre-authentication code for a phone number, either over the current route or after
 * asking Android for a network. It can also build an encrypted parameter string for the caller.
 * Both request paths create a request id, seed its ReqTracker record, and end in runPreCodeTask,
 * which runs a PreAuthTask with a time budget; that task calls fetchPreCode. In the switch-network
 * path a listener starts the task only once a network arrives, and passes it the remaining time.
 * The listeners and tasks release the shared networkRequest when a request ends.
 */
package cn.com.chinatelecom.account.api.preauth;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.Helper;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.http.HostProvider;
import cn.com.chinatelecom.account.api.http.HttpExecutor;
import cn.com.chinatelecom.account.api.http.HttpRequest;
import cn.com.chinatelecom.account.api.http.HttpRequestBuilder;
import cn.com.chinatelecom.account.api.numberfetch.NetworkRequester;
import cn.com.chinatelecom.account.api.numberfetch.TaskRunner;
import cn.com.chinatelecom.account.api.util.ApiConfig;
import cn.com.chinatelecom.account.api.util.AuthUtils;
import cn.com.chinatelecom.account.api.util.ParamsCipher;
import cn.com.chinatelecom.account.api.util.ReqIds;
import cn.com.chinatelecom.account.api.util.ReqTracker;
import cn.com.chinatelecom.account.api.util.ResultCodes;
import cn.com.chinatelecom.account.api.util.UrlConfig;

import com.galleza.windmoon.MethodTracer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PreAuthManager {

    private static final String TAG;

    /**
     * These fixed byte arrays are decoded through XorCodec when used: one is the header name in
     * fetchPreCode, and four are the pieces placed around the values in getPreCodeParams.
     */
    private static byte[] keyPrefix;

    private static byte[] headerPrefix;

    private static byte[] appIdSuffix;

    private static byte[] reqIdSuffix;

    private static byte[] authTypeSuffix;

    /**
     * Package-private so the listeners and PreAuthTask can release it; each
     * requestPreCodeSwitchNetwork call replaces it with a new requester.
     */
    NetworkRequester networkRequest;

    /**
     * Blocks on the task's thread while it builds an HTTP request to the pre-code path on the
     * current host, with the configured timeouts and one extra header, and binds it to network
     * when one is given. It then parses the response with AuthUtils and records it under reqId.
     * Any Throwable becomes ResultCodes.exceptionResult() with code 80102 in the tracker, so
     * failures come back as a result rather than an exception.
     */
    static JSONObject fetchPreCode(Context context, String phone, String appId, Network network, String reqId, String authType) {
        MethodTracer.enter(34347);
        JSONObject result;
        try {
            HttpRequestBuilder builder = new HttpRequestBuilder();
            builder.authType(authType);
            builder.url(false, HostProvider.getHost(), XorCodec.decode(ApiConfig.PRE_CODE_PATH));
            builder.reqId(reqId);
            builder.network(network);
            builder.connectTimeout(CtSetting.getConnTimeout(null));
            builder.readTimeout(CtSetting.getReadTimeout(null));
            HashMap hashMap = new HashMap();
            hashMap.put(XorCodec.decode(keyPrefix), Helper.dnprecohdjs());
            builder.headers(hashMap);
            HttpRequest request = builder.build();
            HttpExecutor executor = new HttpExecutor(context);
            result = AuthUtils.parseResult(context, executor.execute(appId, "", 0, request), phone, network, true, reqId);
            ReqTracker.recordResult(reqId, result, appId);
        } catch (Throwable t) {
            result = ResultCodes.exceptionResult();
            ReqTracker.get(reqId).detail("" + t.getMessage()).code(80102).message(XorCodec.decode(ResultCodes.MSG_EXCEPTION));
            CtAuth.warn(TAG, "GPM Throwable", t);
        }
        MethodTracer.exit(34347);
        return result;
    }

    static {
        MethodTracer.enter(34352);
        TAG = PreAuthManager.class.getSimpleName();
        keyPrefix = new byte[]{};
        headerPrefix = new byte[]{};
        appIdSuffix = new byte[]{};
        reqIdSuffix = new byte[]{};
        authTypeSuffix = new byte[]{};
        MethodTracer.exit(34352);
    }

    /**
     * The timeout is this attempt's budget: the full total timeout for a direct request, or
     * whatever remains after the network switch.
     */
    final void runPreCodeTask(Context context, String phone, String appId, Network network, long timeout, String reqId, String authType, PreCodeCallback callback) {
        MethodTracer.enter(34345);
        new TaskRunner().execute(new PreAuthTask(this, timeout, context, phone, appId, network, reqId, authType, callback));
        MethodTracer.exit(34345);
    }

    public static void getPreCodeParams(String json, PreCodeCallback callback) {
        MethodTracer.enter(34341);
        Context context = CtAuth.getInstance().getContext();
        String reqId = "";
        String authType = null;
        String extra = null;
        // A missing or malformed JSON string leaves reqId and extra empty and authType null; a
        // parse error is only printed.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                reqId = jsonObject.optString("");
                extra = jsonObject.optString("");
                authType = jsonObject.optString("authType");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The plain text interleaves the decoded pieces with the app id, reqId, extra (empty when
        // blank) and authType, which defaults to "2" when blank. It is encrypted with the key from
        // AuthUtils before it is handed to the callback.
        String encrypted = ParamsCipher.encrypt(context, AuthUtils.getCipherKey(context), new StringBuffer().append(XorCodec.decode(headerPrefix)).append(CtAuth.mAppId).append(XorCodec.decode(appIdSuffix)).append(reqId).append(XorCodec.decode(reqIdSuffix)).append(TextUtils.isEmpty(extra) ? "" : extra).append(XorCodec.decode(authTypeSuffix)).append(TextUtils.isEmpty(authType) ? "2" : authType).toString());
        if (callback != null) {
            callback.callbackPreCodeParams(encrypted);
        }
        MethodTracer.exit(34341);
    }

    public final void requestPreCode(String phone, String appId, PreCodeCallback callback) {
        MethodTracer.enter(34342);
        Context context = CtAuth.getInstance().getContext();
        int totalTimeout = CtSetting.getTotalTimeout(null);
        String reqId = ReqIds.create();
        String clientInfo = ReqIds.clientInfo(context);
        ReqTracker.get(reqId).clientInfo(clientInfo).extra("").networkMode(UrlConfig.getNetworkMode(context)).apiUrl(UrlConfig.getApiUrl(context));
        // No network is passed, so the request is not bound to a network and the task's timeout is
        // the whole total timeout.
        runPreCodeTask(context, phone, appId, null, totalTimeout, reqId, "", callback);
        MethodTracer.exit(34342);
    }

    public final void requestPreCodeSwitchNetwork(String phone, String appId, PreCodeCallback callback) {
        MethodTracer.enter(34343);
        Context context = CtAuth.getInstance().getContext();
        int totalTimeout = CtSetting.getTotalTimeout(null);
        String reqId = ReqIds.create();
        String clientInfo = ReqIds.clientInfo(context);
        ReqTracker.get(reqId).clientInfo(clientInfo).extra("").networkMode("BOTH").apiUrl(UrlConfig.getApiUrl(context));
        // API level 21 and later use request with NetworkReadyListener; older versions use
        // requestLegacy with LegacyNetworkListener, which is also given the app id.
        if (Build.VERSION.SDK_INT >= 21) {
            networkRequest = new NetworkRequester(context);
            networkRequest.request(new NetworkReadyListener(this, reqId, totalTimeout, context, phone, appId, callback));
        } else {
            networkRequest = new NetworkRequester(context);
            networkRequest.requestLegacy(new LegacyNetworkListener(this, reqId, totalTimeout, context, phone, appId, callback), appId);
        }
        MethodTracer.exit(34343);
    }
}
