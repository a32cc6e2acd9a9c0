/*
 * Wraps a carrier login SDK behind the AuthChannel interface as a lazily built singleton, which
 * getInstance refuses to create when OauthManager.getInstance returns null. initialize stores the
 * credentials and login type, and getPhoneInfo passes them to SDKManager.init before starting a
 * UiOauthManager login. That login's callbacks map the outcome to 7000, 7001 or 2017 and keep the
 * returned accessCode on the instance. loginAuth only hands out that kept code once and then
 * clears it, so a successful getPhoneInfo must come before each loginAuth.
 */
package cn.jiguang.verifysdk.auth.cucc;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import org.json.JSONObject;

/**
 * 中国联通Sdk支持类
 */

public class Cu2AuthImpl extends AuthChannel {

    /**
     * Channel name reported as the first argument of every callback this class makes.
     */
    protected static final String SDK_TAG = CU2_CHANNEL;
    /**
     * Static, so initialize on any instance overwrites the credentials used by every later
     * getPhoneInfo.
     */
    public static String appId;
    public static String appSecret;
    protected static Context appContext;
    private static volatile AuthChannel instance;
    /**
     * Set by every getPhoneInfo result, to an empty string on failure, and cleared by loginAuth
     * after one use.
     */
    public String accessCode;
    protected int loginType;

    /**
     * Double-checked locking on the volatile instance. If the OauthManager check fails or
     * construction throws, instance stays null, null is returned and the next call tries again.
     */
    public static AuthChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (Cu2AuthImpl.class) {
                if (instance == null) {
                    if (OauthManager.getInstance(context) == null) {
                        return null;
                    }
                    try {
                        // The SDK options are set before the instance is published, so any caller
                        // that gets a non-null instance sees them already applied.
                        SDKManager.setUseCache(false);
                        SDKManager.setDebugHead(true);
                        SDKManager.setTestHost("https://auth.wosms.cn");
                        Cu2AuthImpl tmp = new Cu2AuthImpl();
                        // The application context is kept instead of the caller's context, since
                        // it is held in a static field for the life of the process.
                        appContext = context.getApplicationContext();
                        instance = tmp;
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.debugLog("Cu2AuthImpl", "init Did not find cucc sdk " + SDK_TAG);
                    } catch (Throwable e) {
                        VerifyLog.warn("Cu2AuthImpl", "init cucc sdk failed:", e);
                    }
                }
            }
        }
        return instance;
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
        // These assignments go to the static fields despite the this. prefix.
        this.appId = appId;
        this.appSecret = appKey;
        this.loginType = loginType;
    }

    @Override
    public void getPhoneInfo(final AuthCallback callback) {
        // Re-initialised on every call with the current credentials, so initialize must have run
        // first or null values reach the SDK.
        SDKManager.init(appContext, appId, appSecret);
        UiOauthManager.getInstance(appContext).login(loginType, new CallBack<Object>() {
            @Override
            public void onSuccess(int code, String desc, int proc, Object dataValue, String timer) {
                try {
                    VerifyLog.debugLog("Cu2AuthImpl", "cucc preGetPhoneInfo onSuccess:" + "code: " + code + " status:" + proc + " msg:" + desc
                            + " response:" + dataValue + " seq:" + timer);
                    // Any non-zero code defaults to 7001 unless proc singles out a more specific
                    // case.
                    int code2 = 7001;
                    String accessCode = "";
                    String fakeMobile = "";
                    if (code == 0) {
                        //成功
                        JSONObject jsonObj = new JSONObject(dataValue.toString());
                        accessCode = jsonObj.optString("accessCode");
                        fakeMobile = jsonObj.optString("fakeMobile");
                        code2 = 7000;
                    } else {
                        //失败
                        if (101006 == proc) {
                            code2 = 2017;
                        }
                    }
                    // A failed result stores an empty string, which makes the next loginAuth
                    // report 6006.
                    Cu2AuthImpl.this.accessCode = accessCode;
                    callback.onAuthResult(SDK_TAG, "", code2, null, proc, desc, accessCode,
                            fakeMobile, timer, null);
                } catch (Throwable e) {
                    VerifyLog.warn("Cu2AuthImpl", "cucc preGetPhoneInfo e: ", e);
                    callback.onAuthResult(SDK_TAG, "", 7001, "", -1, e.getMessage(), "", "", "", null);
                }

            }

            @Override
            public void onFailed(int code, int proc, String desc, String timer) {
                try {
                    VerifyLog.debugLog("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed:" + "code: " + code + " status:" + proc + " msg:" + desc
                            + " seq:" + timer);
                    int code2 = 7001;
                    if (101006 == proc) {
                        code2 = 2017;
                    }
                    callback.onAuthResult(SDK_TAG, "", code2, null, proc, desc, "", "", timer, null);
                } catch (Throwable e) {
                    VerifyLog.warn("Cu2AuthImpl", "cucc preGetPhoneInfo onFailed: ", e);
                    callback.onAuthResult(SDK_TAG, "", 7001, "", -1, e.getMessage(), "", "", "", null);
                }
            }
        });
    }

    @Override
    public void loginAuth(AuthCallback callback) {
        // Either no getPhoneInfo has succeeded yet or its code was already used; the result is
        // 6006 with proc 100.
        if (accessCode == null || "".equals(accessCode)) {
            callback.onAuthResult(SDK_TAG, "", 6006, null, 100, "预取号过期", "", "", "", null);
        } else {
            String access_code = accessCode;
            // Cleared before the callback, so a second loginAuth without a new getPhoneInfo gets
            // 6006 instead of reusing the code.
            accessCode = null;
            callback.onAuthResult(SDK_TAG, "", 6000, null, 100, "成功", access_code, "", "", null);
        }
    }
}
