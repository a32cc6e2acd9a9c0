/*
 * Runs a one-click login that gets an access code and phone number over the cellular network.
 * startLogin makes a random 16-character nonce and sends it with the caller's token to the
 * auth-URL endpoint. The returned authUrl is then POSTed over a requested cellular Network, and
 * the hex reply is AES-decrypted with the same nonce. Each step starts the next from its callback,
 * sharing nonce, lastToken and retryCount on the singleton. Each failure path calls
 * listener.onGetAccessCodeFail and then reportAccessCodeFailure, and success calls
 * onGetAccessCodeSucc once both values are present.
 */
package com.ct.auth.accesscode;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.CountDownTimer;

import com.ct.auth.GetAccessCodeListener;
import com.ct.auth.communication.request.AuthLoginUrlRequest;
import com.ct.auth.communication.request.GetAccessCodeDailyRequest;
import com.ct.auth.transport.RequestCallback2;
import com.ct.auth.transport.RequestSender;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

// 一键登录管理器
public class OneKeyLoginManager {
    /**
     * Set by the first getInstance call and keeps that first Context; contexts passed later are
     * ignored.
     */
    public static OneKeyLoginManager instance;
    public String tag = "oneKeyLogin";
    // AccessCode事件监听器
    public GetAccessCodeListener listener;
    // 随机生成的AES密钥
    public String nonce = "";
    /**
     * Hold the most recently decoded values. parseAccessCode overwrites both on every decrypted
     * reply, even when one of them is empty.
     */
    public String accessCode = "";
    public String number = "";
    public Context context;
    // 当前请求次数，用于判断是否重试
    public int retryCount = 1;

    // 上一次调用传入的token
    public String lastToken = "";

    public OneKeyLoginManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context argument
     * matters only on that first call.
     */
    public static synchronized OneKeyLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new OneKeyLoginManager(context);
        }
        return instance;
    }

    /**
     * Must run before startLogin, because every success and failure path calls listener without a
     * null check.
     */
    public void init(GetAccessCodeListener getAccessCodeListener, boolean saveLog) {
        this.listener = getAccessCodeListener;
        LogUtil2.setDebugEnabled(saveLog);
    }

    // 一键登录入口方法
    public void startLogin(String token) {
        LogUtil2.log(tag, "Start logging in with one click");
        // Resetting to 1 re-arms the single retry for each new login, and each attempt gets a
        // fresh nonce.
        retryCount = 1;
        nonce = AesUtil.randomString(16);
        lastToken = token;
        requestAuthUrl(nonce, token);
    }

    // 上报AES密钥并获取授权链接
    public final void requestAuthUrl(String AesKey, String token) {
        LogUtil2.log(tag, "Start getting the url");
        AuthLoginUrlRequest authLoginUrl = new AuthLoginUrlRequest();
        authLoginUrl.setAesKey(AesKey);
        authLoginUrl.setSysCode(token);
        // Asynchronous: the callback either moves on to requestDataNetwork with the authUrl or
        // reports the failure.
        RequestSender.sendRequest(ApiUrls.authLoginUrl, authLoginUrl,
                new RequestCallback2() {
                    @Override
                    public void onFailure(String jsonResult) {
                        LogUtil2.log(tag, "get the url fail");
                        listener.onGetAccessCodeFail();
                        reportAccessCodeFailure("获取URL接口调用失败:" + jsonResult, ApiUrls.authLoginUrl);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        try {
                            // 解析authLoginUrl接口返回
                            String jsonResult = (String) result;
                            JSONObject resultObject = new JSONObject(jsonResult);
                            // The URL sits at responseData.data.authUrl. A missing level makes
                            // optJSONObject return null, so the next call throws and lands in the
                            // catch below as a failure.
                            JSONObject responseDataObject = resultObject.optJSONObject("responseData");
                            JSONObject data = responseDataObject.optJSONObject("data");
                            String url = data.getString("authUrl");
                            LogUtil2.log(tag, "Get the URL successfully and proceed to the next step");
                            requestDataNetwork(context, url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil2.log(tag, "Parsing the url Exception:" + CommonUtils.stackTraceToString(e));
                            listener.onGetAccessCodeFail();
                            reportAccessCodeFailure("获取URL接口请求异常Exception:" + CommonUtils.stackTraceToString(e), ApiUrls.authLoginUrl);
                        }
                    }
                });
    }

    // 获取数据网络
    public final void requestDataNetwork(Context context, final String url) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        {
            // 获取网络
            if (NetworkUtil.isDataNetworkAvailable(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                // Asking for the cellular transport makes the system bring up mobile data even
                // when Wi-Fi is the default network.
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                NetworkRequest request = builder.build();

                ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);
                        // 获取成功后请求AccessCode
                        try {
                            requestAccessCodeOverNetwork(url, network);
                        } finally {
                            // Unregistering after the first onAvailable, even when the request
                            // throws, stops a later network change from starting a second request.
                            connectivityManager.unregisterNetworkCallback(this);
                        }
                    }
                };
                try {
                    LogUtil2.log(tag, "Start enforcing the use of data networks");
                    connectivityManager.requestNetwork(request, networkCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil2.log(tag, "Force the use of data network exception : " + CommonUtils.stackTraceToString(e));
                    listener.onGetAccessCodeFail();
                    reportAccessCodeFailure("强制使用数据网络异常，Exception：" + CommonUtils.stackTraceToString(e), url);
                }
            } else {
                LogUtil2.log(tag, "Network or system environment does not match");
                String errorReason = "";
                listener.onGetAccessCodeFail();
                // When the SIM and data switch are fine, the only failed condition left is the API
                // level, so the reason names Android below 5.0. Otherwise the reason names the
                // network state.
                if (NetworkUtil.getNetworkState(context).equals("插卡且开启数据开关")) {
                    errorReason = "系统环境不符合，手机系统低于安卓5.0";
                } else {
                    errorReason = "网络环境不符合，" + NetworkUtil.getNetworkState(context);
                }
                reportAccessCodeFailure(errorReason, url);
            }
        }
    }

    // 通过数据网络请求accessCode
    public final void requestAccessCodeOverNetwork(final String url, Network network) {
        HttpURLConnection connection = null;
        try {
            LogUtil2.log(tag, "Use the data network to get the accessCode");
            URL accessCodeUrl = new URL(url);
            // Opening through the given Network binds this connection to the cellular network
            // rather than the default route.
            connection = (HttpURLConnection) network.openConnection(accessCodeUrl);
            connection.setRequestMethod("POST");
            // POST with no body. Connect and read each time out after 5000 ms, and a timeout
            // throws into the retry logic below.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            int code = connection.getResponseCode();
            // Only status 200 is read; any other status fails at once without a retry.
            if (code == 200) {
                LogUtil2.log(tag, "AccessCode obtained successfully");
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                int i;
                while ((i = in.read()) != -1) {
                    arrayOutputStream.write(i);
                }
                // The body is read one byte at a time and decoded with the platform default
                // charset.
                String result = arrayOutputStream.toString();
                parseAccessCode(result, url);
            } else {
                LogUtil2.log(tag, "AccessCode failed to obtain");
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取AccessCode请求失败，responseCode：" + code, url);
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.log(tag, "获取AccessCode请求异常Exception：" + CommonUtils.stackTraceToString(e));
            // Only the first exception retries. retryCount goes from 1 to 2, and after 2000 ms the
            // timer restarts from requestAuthUrl with a new nonce and lastToken. The retry does
            // not reset retryCount, so a second exception reaches the failure branch.
            if (retryCount == 1) {
                retryCount += 1;
                // 获取accessCode失败2s后重试一次，后续不重试
                new CountDownTimer(2000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        nonce = AesUtil.randomString(16);
                        requestAuthUrl(nonce, lastToken);
                    }
                }.start();
            } else {
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("获取AccessCode请求异常Exception：" + CommonUtils.stackTraceToString(e), url);
            }
        } finally {
            if (connection != null) {
                // Runs on every path, including after parseAccessCode and the listener callbacks
                // have returned.
                connection.disconnect();
            }
        }
    }

    // 解析AccessCode
    public final void parseAccessCode(String response, String url) {
        LogUtil2.log(tag, "Start parsing the AccessCode");

        try {
            JSONObject jsonObject = new JSONObject(response);
            // data holds hex text, which decryptAes turns back into JSON using the current nonce.
            String data = CommonUtils.getStringOrEmpty(jsonObject, "data");
            String decrypted = AesUtil.decryptAes(data, nonce);
            // Cleared after one use; a new nonce comes only from startLogin or the retry timer.
            nonce = "";

            // A null from decryptAes makes this parse throw, which ends in the catch below.
            JSONObject accessCodeJSONObject = new JSONObject(decrypted);
            accessCode = CommonUtils.getStringOrEmpty(accessCodeJSONObject, "accessCode");
            number = CommonUtils.getStringOrEmpty(accessCodeJSONObject, "number");

            // Both values are required. A partial result counts as a failure, and its report
            // carries the whole decrypted string.
            if (CommonUtils.isEmptyOrNull(accessCode) || CommonUtils.isEmptyOrNull(number)) {
                LogUtil2.log(tag, "AccessCode parsing failed");
                listener.onGetAccessCodeFail();
                reportAccessCodeFailure("解析AccessCode为空，解密返回的串：" + decrypted, url);
            } else {
                LogUtil2.log(tag, "The AccessCode was parsed successfully");
                listener.onGetAccessCodeSucc(this.accessCode, this.number);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.log(tag, "Parse the AccessCode exception : " + CommonUtils.stackTraceToString(e));
            listener.onGetAccessCodeFail();
            reportAccessCodeFailure("解析AccessCode异常，Exception：" + CommonUtils.stackTraceToString(e), url);
        }
    }

    // 获取accessCode失败上报
    public final void reportAccessCodeFailure(String errorDesc, String requestUrl) {
        // Fire-and-forget: device IDs are char-shifted by EncodeUtil before sending. Both
        // callbacks are empty, so a failed report is neither retried nor surfaced.
        LogUtil2.log(tag, "获取accessCode失败上报: " + errorDesc);
        GetAccessCodeDailyRequest request = new GetAccessCodeDailyRequest();
        request.setAndroidId(EncodeUtil.decodeCharShift(DeviceUtil.getAndroidId(context)));
        request.setDeviceId(EncodeUtil.decodeCharShift(DeviceUtil.getDeviceId2(context)));
        request.setErrorDesc(errorDesc);
        request.setRequestUrl(requestUrl);

        RequestSender.sendRequest(ApiUrls.accessCodeDailyUrl, request, new RequestCallback2() {
            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onFailure(String jsonResult) {
            }
        });
    }
}
