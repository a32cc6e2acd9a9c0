/*
 * Fetches the device's phone number from the authentication service. getPhoneNumber sends the
 * request over the default network. getPhoneNumberBothNetworks first has a NetworkRequester obtain
 * a network and lets NetworkFetchCallback start the request on it. Both paths end in startFetch,
 * which runs a RequestTask that calls requestNumber and races the task timeout to deliver a result
 * to the listener. Each call creates a request id whose ReqTracker entry collects device, network
 * and result details, and the requester field is shared with NetworkFetchCallback and RequestTask,
 * which release it.
 */
package cn.com.chinatelecom.account.api.numberfetch;

import android.content.Context;
import android.net.Network;
import android.os.Build;

import cn.com.chinatelecom.account.api.ApiConstants;
import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.CtSetting;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.codec.XorCodec;
import cn.com.chinatelecom.account.api.net.HttpClient;
import cn.com.chinatelecom.account.api.net.RequestConfig;
import cn.com.chinatelecom.account.api.net.RequestConfigBuilder;
import cn.com.chinatelecom.account.api.net.SecurityConfig;
import cn.com.chinatelecom.account.api.util.AuthUtils;
import cn.com.chinatelecom.account.api.util.Constants;
import cn.com.chinatelecom.account.api.util.ReqIds;
import cn.com.chinatelecom.account.api.util.ParamsBuilder;
import cn.com.chinatelecom.account.api.util.ReqTracker;
import cn.com.chinatelecom.account.api.util.ResultCodes;
import cn.com.chinatelecom.account.api.util.UrlConfig;

import com.galleza.windmoon.MethodTracer;

import org.json.JSONObject;

public final class NumberFetcher {
    /**
     * The simple class name is used as the log tag for warnings.
     */
    private static final String TAG;
    Context context;
    String appId;
    String appKey;
    /**
     * Set to true under this object's lock by RequestTask.onTaskTimeout.
     */
    boolean finished = false;
    /**
     * Set by getPhoneNumberBothNetworks on each call, replacing any earlier requester; it stays
     * null until then.
     */
    NetworkRequester requester;

    static {
        MethodTracer.begin(34517);
        TAG = NumberFetcher.class.getSimpleName();
        MethodTracer.end(34517);
    }

    public NumberFetcher(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Never throws: any Throwable becomes ResultCodes.exceptionResult() and is recorded under requestId.
     * getPhoneNumber passes a null network.
     */
    final JSONObject requestNumber(Context context, String appId, String appKey, String extraParam, CtSetting ctSetting, Network network, String requestId, String typeName, int networkType) {
        MethodTracer.begin(34512);
        JSONObject result;
        try {
            String url;
            String params;
            // The timestamp from AuthUtils is passed into the parameter builder for the chosen
            // network type.
            long currentTimeMillis = AuthUtils.getTimestamp(context);
            // PRIMARY_TYPE selects the primary URL and parameters; any other value falls to the
            // secondary ones.
            if (networkType == ApiConstants.PRIMARY_TYPE) {
                url = ParamsBuilder.primaryUrl();
                params = ParamsBuilder.primaryParams(context, appId, appKey, extraParam, currentTimeMillis, "");
            } else {
                url = ParamsBuilder.secondaryUrl();
                params = ParamsBuilder.secondaryParams(context, appId, appKey, extraParam, currentTimeMillis, "");
            }
            // A configured host replaces the default one in the request URL
            if (UrlConfig.getHost() != null) {
                // String.replace swaps every occurrence of the default host for the configured
                // one.
                url = url.replace(XorCodec.decode(Constants.DEFAULT_HOST), UrlConfig.getHost());
            }
            // The built parameters are JSON: "p" is sent as the request body and "k" is passed to
            // AuthUtils.parseResult with the response; optString yields an empty string for a
            // missing entry.
            JSONObject paramsJson = new JSONObject(params);
            String payload = paramsJson.optString("p");
            String key = paramsJson.optString("k");
            RequestConfigBuilder requestBuilder = new RequestConfigBuilder();
            requestBuilder.setTypeName(typeName);
            requestBuilder.setSecurity(false, SecurityConfig.getDefault(), XorCodec.decode(Constants.DEFAULT_HOST));
            requestBuilder.setRequestId(requestId);
            // A null network leaves the choice of network to the HttpClient, as in getPhoneNumber.
            requestBuilder.setNetwork(network);
            requestBuilder.setConnectTimeout(CtSetting.getConnTimeout(ctSetting));
            requestBuilder.setReadTimeout(CtSetting.getReadTimeout(ctSetting));
            RequestConfig config = requestBuilder.build();
            // Connection and read timeouts come from ctSetting, while the overall limit is
            // enforced by the RequestTask running this method.
            result = AuthUtils.parseResult(context, new HttpClient(context).request(url, payload, 1, config), key, network, true, requestId);
            // This line is reached only when the request and parsing complete without throwing.
            ReqTracker.recordResult(requestId, result, payload);
        } catch (Throwable t) {
            result = ResultCodes.exceptionResult();
            // The tracker gets code 80102 and the exception message as detail, while the caller
            // receives exceptionResult().
            ReqTracker.get(requestId).detail("gpm ：" + t.getMessage()).code(80102).message(XorCodec.decode(ResultCodes.MSG_EXCEPTION));
            CtAuth.warn(TAG, "GPM Throwable", t);
        }
        MethodTracer.end(34512);
        return result;
    }

    final void startFetch(String extraParam, CtSetting ctSetting, Network network, ResultListener listener, long totalTimeout, String requestId, String typeName, int networkType) {
        MethodTracer.begin(34511);
        // totalTimeout becomes the RequestTask's timeout, so the result comes from whichever
        // finishes first, the request or the timeout.
        new TaskRunner().execute(new RequestTask(this, totalTimeout, extraParam, ctSetting, network, requestId, typeName, networkType, listener));
        MethodTracer.end(34511);
    }

    /**
     * Starts a request on the default network; the result reaches the listener asynchronously
     * through RequestTask.
     */
    public final void getPhoneNumber(String extraParam, CtSetting ctSetting, int networkType, ResultListener listener) {
        MethodTracer.begin(34509);
        int totalTimeout = CtSetting.getTotalTimeout(ctSetting);
        String requestId = ReqIds.create();
        String deviceId = ReqIds.getDeviceId(this.context);
        String typeName = AuthUtils.getTypeName(networkType);
        // The network mode comes from UrlConfig here, whereas getPhoneNumberBothNetworks records
        // "BOTH".
        ReqTracker.get(requestId).deviceId(deviceId).typeName(typeName).networkMode(UrlConfig.getNetworkMode(this.context)).deviceInfo(UrlConfig.getDeviceInfo(this.context));
        // The full total timeout goes to the request, since no time is spent acquiring a network.
        startFetch(extraParam, ctSetting, null, listener, totalTimeout, requestId, typeName, networkType);
        MethodTracer.end(34509);
    }

    /**
     * Obtains a network through NetworkRequester before fetching; NetworkFetchCallback then
     * subtracts the time this took from totalTimeout.
     */
    public final void getPhoneNumberBothNetworks(String extraParam, CtSetting ctSetting, int networkType, ResultListener listener) {
        MethodTracer.begin(34510);
        int totalTimeout = CtSetting.getTotalTimeout(ctSetting);
        String requestId = ReqIds.create();
        String deviceId = ReqIds.getDeviceId(this.context);
        String typeName = AuthUtils.getTypeName(networkType);
        ReqTracker.get(requestId).deviceId(deviceId).typeName(typeName).networkMode("BOTH").deviceInfo(UrlConfig.getDeviceInfo(this.context));
        // From API level 21 the requester is given only the callback; below it, requestLegacy also
        // receives the primary URL, with the configured host applied as in requestNumber.
        if (Build.VERSION.SDK_INT >= 21) {
            this.requester = new NetworkRequester(this.context);
            this.requester.request(new NetworkFetchCallback(this, totalTimeout, extraParam, ctSetting, listener, requestId, typeName, networkType));
        } else {
            this.requester = new NetworkRequester(this.context);
            // The primary URL is used here whatever networkType is.
            String url = ParamsBuilder.primaryUrl();
            if (UrlConfig.getHost() != null) {
                url = url.replace(XorCodec.decode(Constants.DEFAULT_HOST), UrlConfig.getHost());
            }
            this.requester.requestLegacy(new NetworkFetchCallback(this, totalTimeout, extraParam, ctSetting, listener, requestId, typeName, networkType), url);
        }
        MethodTracer.end(34510);
    }
}
