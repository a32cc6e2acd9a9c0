/*
 * Wraps the UniAccountHelper login SDK as an AuthChannel singleton that keeps the helper it
 * obtained at creation. initialize stores credentials and the login type. Both getPhoneInfo and
 * loginAuth first call initSdk, which runs helper initialisation once per instance, then start
 * helper.login and pass its JSON string to parseResult. parseResult turns that JSON into a
 * callback code, using a ParseListener that supplies the success and failure codes: 7000/7001 for
 * the pre-fetch and 6000/6001 for login. No token is kept between calls, so loginAuth performs its
 * own login.
 */
package cn.jiguang.verifysdk.auth.unicom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 中国联通sdk支持类
 */
public class UnicomAuthImpl extends AuthChannel {
    protected static final String SDK_TAG = CU_SUPPORT;
    private static Context appContext;
    private static volatile AuthChannel instance;
    private String appId;
    private String appSecret;
    private UniAccountHelper helper;
    /**
     * Once true, helper.init is not called again, so credentials given to a later initialize do
     * not reach the SDK.
     */
    private boolean sdkInitialized = false;
    private int loginType;

    /**
     * Double-checked locking on the volatile instance. When the UniAccountHelper library is
     * absent, NoClassDefFoundError is logged, null is returned and a later call retries.
     */
    public static AuthChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (UnicomAuthImpl.class) {
                if (instance == null) {
                    try {
                        UniAccountHelper helper = UniAccountHelper.getInstance();
                        UnicomAuthImpl tmp = new UnicomAuthImpl();
                        tmp.helper = helper;
                        appContext = context.getApplicationContext();
                        instance = tmp;
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.warn("CuAuthImpl", "init Did not find cucc sdk " + SDK_TAG);
                    } catch (Throwable e) {
                        VerifyLog.warn("CuAuthImpl", "init cucc sdk failed:", e);
                    }
                }
            }
        }

        return instance;
    }

    /**
     * Reports exactly one callback for any non-null listener. Success needs resultCode 0 and a
     * non-empty resultData.accessCode. Otherwise known message texts map to 2017 or 6006, and
     * everything else gets the listener's failure code.
     */
    private void parseResult(String resultStr, AuthCallback callback, ParseListener listener) {

        // With no listener, the callback is never called, so the caller gets no result at all.
        if (listener == null) {
            VerifyLog.warnLog("CuAuthImpl", "cu parseResult exception : ParseListener is null ");
            return;
        }
        listener.onResponse(resultStr);
        try {
            JSONObject result = new JSONObject(resultStr);
            // A missing resultCode counts as -1, which can never take the success branch.
            int resultCode = result.optInt("resultCode", -1);
            String resultMsg = result.optString("resultMsg");
            String traceId = result.optString("traceId");

            String accessCode = null;
            String mobile = null;

            JSONObject resultData = result.optJSONObject("resultData");
            if (resultData != null) {
                accessCode = resultData.optString("accessCode");
                mobile = resultData.optString("mobile");
            }
            int errorCode;

            // For example, resultCode 0 without resultData leaves accessCode null and falls to the
            // failure mapping.
            if (resultCode == 0 && !TextUtils.isEmpty(accessCode)) {
                errorCode = listener.getSuccessCode();
            } else {
                // 根据返回信息映射错误码
                if (!TextUtils.isEmpty(resultMsg)) {
                    // Matching is by substring of the SDK's message text, checked in this order; a
                    // message matching neither falls back to the failure code.
                    if (resultMsg.contains("验签失败") || resultMsg.contains("应用无效")) {
                        errorCode = 2017;
                    } else if (resultMsg.contains("免费登陆失败,无法自动获取登陆凭据")) {
                        errorCode = 6006;
                    } else {
                        errorCode = listener.getFailureCode();
                    }
                } else {
                    errorCode = listener.getFailureCode();
                }
            }
            // The raw JSON is passed along with the parsed fields, so callers can read values not
            // extracted here.
            callback.onAuthResult(SDK_TAG, resultStr, errorCode, null, resultCode, resultMsg, accessCode,
                    mobile, traceId, null);
            // Called whenever the JSON parsed, including when errorCode is a failure code.
            listener.onSuccess();

        } catch (JSONException e) {
            // Reached when resultStr is not valid JSON; proc is reported as -1 and the exception
            // message stands in for the SDK message.
            listener.onError(e);
            int errorCode = listener.getFailureCode();
            callback.onAuthResult(SDK_TAG, resultStr, errorCode, "", -1, e.getMessage(), "", "", "", null);
        }

    }

    private void initSdk() {
        VerifyLog.debugLog("CuAuthImpl", "init  cu sdk  == init: " + sdkInitialized);
        if (!sdkInitialized) {
            UniAccountHelper helper = UniAccountHelper.getInstance();
            helper.init(appContext, appId, appSecret);
            VerifyLog.warn("CuAuthImpl", "init  cu sdk  == appId: " + appId);
            sdkInitialized = true;
        }
    }

    /**
     * ACTION_SET_DEBUG also toggles the SDK's own logging; param must then be a non-null Boolean,
     * or the cast or unboxing throws before the base class runs.
     */
    @Override
    public Object invoke(int action, Object param) {
        if (ACTION_SET_DEBUG == action) {
            helper.setLogEnable((Boolean) param);
        }
        return super.invoke(action, param);
    }

    @Override
    public String getSdkName() {
        return appSecret;
    }

    @Override
    public String getSdkVersion() {
        return appId;
    }

    @Override
    public String getChannelName() {
        return SDK_TAG;
    }

    @Override
    public void initialize(String appId, String appKey, int loginType, Bundle extras) {
        this.appId = appId;
        this.appSecret = appKey;
        this.loginType = loginType;
    }

    @Override
    public void getPhoneInfo(final AuthCallback callback) {
        VerifyLog.debugLog("CuAuthImpl", "preGetPhoneInfo appId: " + appId);
        initSdk();
        // The outcome arrives asynchronously through onResult as a JSON string.
        helper.login(loginType, new ResultListener() {
            @Override
            public void onResult(String result) {
                // Pre-fetch mapping: 7000 on success, 7001 for unrecognised failures.
                parseResult(result, callback, new ParseListener() {
                    @Override
                    public void onResponse(String result) {
                        VerifyLog.debugLog("CuAuthImpl", "cu preGetPhoneInfo = " + result);
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public int getSuccessCode() {
                        return 7000;
                    }

                    @Override
                    public int getFailureCode() {
                        return 7001;
                    }

                    @Override
                    public void onError(Exception e) {
                        VerifyLog.warnLog("CuAuthImpl", "cu getAccessCode e: " + e.getMessage());
                    }

                });
            }
        });
    }

    @Override
    public void loginAuth(final AuthCallback callback) {
        VerifyLog.debugLog("CuAuthImpl", "login appId: " + appId);
        initSdk();
        // The same SDK login call as getPhoneInfo; only the listener's codes differ.
        helper.login(loginType, new ResultListener() {
            @Override
            public void onResult(String result) {
                // Login mapping: 6000 on success, 6001 for unrecognised failures.
                parseResult(result, callback, new ParseListener() {
                    @Override
                    public void onResponse(String result) {
                        VerifyLog.debugLog("CuAuthImpl", "cu login getLoginToken result: " + result);
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public int getSuccessCode() {
                        return 6000;
                    }

                    @Override
                    public int getFailureCode() {
                        return 6001;
                    }

                    @Override
                    public void onError(Exception e) {
                        VerifyLog.warnLog("CuAuthImpl", "cu loginAuth login e: " + e.getMessage());
                    }

                });
            }
        });
    }
}
