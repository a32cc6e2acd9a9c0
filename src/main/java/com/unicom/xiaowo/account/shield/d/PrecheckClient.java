/*
 * Sends one precheck request per call and reports back through PrecheckCallback with an int code
 * and a string. precheck first asks ResultHandler for the network type. For type 1 it has a
 * NetworkProbe obtain a Network on the main thread and sends over that network; for type 0 it
 * sends with no specific network; any other type fails with 10004. sendRequest turns the signed
 * JSON from buildRequestBody into a query string appended to the URL and posts it via HttpExecutor
 * together with the device map from buildDeviceInfo. Each place in this class that reports a
 * result also calls probe.release.
 */
package com.unicom.xiaowo.account.shield.d;

import android.content.Context;
import android.net.Network;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galleza.windmoon.MethodBeat;
import com.unicom.xiaowo.account.shield.a.Digest;
import com.unicom.xiaowo.account.shield.e.DeviceInfo;
import com.unicom.xiaowo.account.shield.e.DeviceUtils2;
import com.unicom.xiaowo.account.shield.e.NetworkProbe;
import com.unicom.xiaowo.account.shield.e.ParamJoiner;
import com.unicom.xiaowo.account.shield.e.ResultHandler;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 预认证请求客户端
 */
public class PrecheckClient {
    private Handler handler;
    private static volatile PrecheckClient instance; // 单例

    private PrecheckClient() {
        MethodBeat.i(54561);
        // The handler is bound to the main looper, so the probe request in precheck runs on the
        // main thread.
        handler = new Handler(Looper.getMainLooper());
        MethodBeat.o(54561);
    }

    // 获取单例
    public static PrecheckClient getInstance() {
        try {
            MethodBeat.i(54562);
            if (instance == null) {
                synchronized (PrecheckClient.class) {
                    if (instance == null) {
                        instance = new PrecheckClient();
                    }
                }
            }
            PrecheckClient precheckClient = instance;
            return precheckClient;
        } finally {
            MethodBeat.o(54562);
        }
    }

    // 构建请求参数
    private String buildRequestBody(Context context, int requestType, String guid) {
        // Any exception while building leaves this string in place instead of a partial body.
        String result = "";
        MethodBeat.i(54567);
        try {
            String appId = context.getPackageName();
            String signature = ResultHandler.getSignature(context, context.getPackageName());
            if (appId == null) {
                appId = "";
            }
            if (signature == null) {
                signature = "";
            }
            String clientId = DeviceInfo.getClientId();
            String businessType;
            // Any request type other than 2 sends business_type "1"; type 2 leaves the field out
            // of the body, but its value still starts the sign input.
            if (requestType != 2) {
                businessType = "1";
            } else {
                businessType = "";
            }
            String timestamp = "" + System.currentTimeMillis();
            String innerKey = Digest.encode(ResultHandler.getInnerKey(context).getBytes());
            // The key field is the guid passed through ResultHandler.encryptKey and then
            // URL-decoded as UTF-8.
            String errorTrace = URLDecoder.decode(ResultHandler.encryptKey(guid), "utf-8");
            // The sign hashes the fields in a fixed order: business type, client id, inner key,
            // key, package name, signature, timestamp and client key. Changing a body field
            // without changing this input, or changing the order, gives a different sign.
            String sign = ResultHandler.hash(businessType + clientId + "" + innerKey + errorTrace + appId + signature + timestamp + "" + DeviceInfo.getClientKey());

            // 构建请求数据
            JSONObject requestBody = new JSONObject();
            requestBody.put("client_id", clientId);
            requestBody.put("client_type", "30100");
            requestBody.put("format", "jsonp");
            requestBody.put("version", "");
            if (requestType != 2) {
                requestBody.put("business_type", businessType);
            }
            requestBody.put("packname", appId);
            // packsign is URL-encoded in the body, while the sign input uses the raw signature.
            requestBody.put("packsign", URLEncoder.encode(signature, "utf-8"));
            requestBody.put("timeStamp", timestamp);
            requestBody.put("key", errorTrace);
            requestBody.put("", innerKey);
            requestBody.put("sign", sign);
            result = requestBody.toString();
        } catch (Exception e) {
            // 构建失败时返回空字符串
        }
        MethodBeat.o(54567);
        return result;
    }

    // 构建请求头数据
    private HashMap<String, String> buildDeviceInfo(Context context) {
        MethodBeat.i(54568);
        HashMap<String, String> deviceInfo = new HashMap<>();
        deviceInfo.put("model", Build.MODEL); // 手机型号

        String iden_str = DeviceUtils2.getExtraId(context);
        // The extra id is appended after a dash only when it is non-empty. For example, device id
        // "D1" with extra id "X9" gives "D1-X9", and an empty extra id gives "D1".
        if (!TextUtils.isEmpty(iden_str)) {
            iden_str = "-" + iden_str;
        }
        deviceInfo.put("system", Build.VERSION.RELEASE); // 系统版本，主要是 android 版本
        deviceInfo.put("device_id", DeviceUtils2.getDeviceId(context) + iden_str); // 设备标识
        MethodBeat.o(54568);
        return deviceInfo;
    }

    /**
     * 拼接参数并发送预认证请求，结果通过 callback 返回
     */
    void sendRequest(Context context, int requestType, String guid, String url, Network network, PrecheckCallback callback, NetworkProbe probe) {
        MethodBeat.i(54569);
        try {
            // The JSON body is flattened into an "&"-joined query. The URL that precheck passes in
            // already ends with "?", so the parameters are appended directly.
            String params = ParamJoiner.toQueryString(this.buildRequestBody(context, requestType, guid), "&");
            url = url + params;
            HttpExecutor.getInstance().post(url, this.buildDeviceInfo(context), network, new HttpExecutor.HttpCallback() {

                @Override
                public void onResult(String result) {
                    MethodBeat.i(54095);
                    // The probe is released before the result is reported, whatever the body
                    // holds.
                    probe.release();
                    if (TextUtils.isEmpty(result)) {
                        // A null or empty body is reported as 10022 instead of being passed on.
                        callback.onResult(10022, "\u7f51\u7edc\u8bf7\u6c42\u54cd\u5e94\u4e3a\u7a7a");
                    } else {
                        callback.onResult(0, result);
                    }
                    MethodBeat.o(54095);
                }
            });
        } catch (Exception e) {
            // A failure before the post is queued is reported as 10009, with the exception message
            // prefixed by the code.
            callback.onResult(10009, "10009" + e.getMessage());
            probe.release();
        }
        MethodBeat.o(54569);
    }

    /**
     * 预认证
     *
     * @param context     上下文对象
     * @param requestType 请求类型，为 2 时不带 business_type
     * @param guid        用于请求加密和结果解密的密钥
     * @param callback    预认证回调
     */
    public void precheck(Context context, int requestType, String guid, PrecheckCallback callback) {
        MethodBeat.i(54570);
        final String url = "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?";
        // The final copies let the anonymous Runnable and probe callback use the arguments.
        final Context context_f = context;
        final int requestType_f = requestType;
        final String guid_f = guid;
        final NetworkProbe probe = new NetworkProbe();
        final PrecheckCallback callback_f = callback;
        try {
            // The network type is queried again for the second branch, so the two checks are
            // separate calls.
            if (ResultHandler.getNetworkType(context.getApplicationContext()) == 1) { // 先获取用于请求的网络
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MethodBeat.i(54357);
                        probe.request(context_f, url, new NetworkProbe.Callback() {
                            @Override
                            public void onResult(boolean b, Network network) {
                                MethodBeat.i(54166);
                                // The probe's flag says whether a usable Network was obtained;
                                // only then is the request sent over that network.
                                if (b) {
                                    sendRequest(context_f, requestType_f, guid_f, url, network, callback_f, probe);
                                } else {
                                    callback_f.onResult(10003, "");
                                    probe.release();
                                }
                                MethodBeat.o(54166);
                            }
                        });
                        MethodBeat.o(54357);
                    }
                });
            } else if (ResultHandler.getNetworkType(context.getApplicationContext()) == 0) {
                // For type 0 the request is queued straight from the caller's thread with a null
                // network, so the default route is used.
                sendRequest(context, requestType, guid, url, null, callback, probe);
            } else { // 无数据网络
                // Any type other than 0 or 1 fails at once with 10004 and sends nothing.
                callback.onResult(10004, "\u6570\u636e\u7f51\u7edc\u672a\u5f00\u542f");
                probe.release();
            }
        } catch (Exception e) {
            // Exceptions thrown while choosing the network are reported as 10005 with the message
            // text.
            callback.onResult(10005, "" + e.getMessage());
            probe.release();
        }
        MethodBeat.o(54570);
    }
}
