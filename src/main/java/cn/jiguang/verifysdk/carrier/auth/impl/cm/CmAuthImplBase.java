/*
 * Adapts the CM carrier's AuthnHelper to the AuthChannel contract. getInstance builds one shared
 * instance through a Factory registered beforehand, attaching the AuthnHelper and storing the
 * application context in a static field. initialize only stores the app id and key that the login
 * calls read later. handlePhoneResult and handleLoginResult turn the carrier's JSON into the
 * callback's what code, message and token, and loginAuth here sends the carrier result straight to
 * handleLoginResult.
 */
package cn.jiguang.verifysdk.carrier.auth.impl.cm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.util.DigestUtil;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.galleza.windmoon.MethodTrace;

import org.json.JSONObject;

public abstract class CmAuthImplBase extends AuthChannel {

    /**
     * Both the name returned by getChannelName and the channel argument of every callback made
     * here.
     */
    protected static final String channelName = AuthChannel.CM_SUPPORT;
    /**
     * Set in getInstance after the factory succeeds; CuAuthImpl passes it to CMLoginHelper.
     */
    protected static Context appContext;
    protected static volatile AuthChannel instance;
    protected String appId;
    protected String appKey;
    protected AuthnHelper authHelper;

    /**
     * Must be set before the first getInstance; CuAuthImpl.getChannel sets it right before calling
     * getInstance.
     */
    private static Factory factory;

    /**
     * 设置 CmAuthImplBase 的创建工厂
     * @param factory CmAuthImplBase 工厂 对象
     */
    public static void setFactory(Factory factory) {
        CmAuthImplBase.factory = factory;
    }

    /**
     *  CmAuthImplBase 单例模式
     * @return 返回CmAuthImplBase对象，找不到移动sdk时为 null
     */
    public static AuthChannel getInstance(Context context) {
        if (instance == null) {
            synchronized (CmAuthImplBase.class) {
                if (instance == null) {
                    try {
                        // AuthnHelper.getInstance runs first, so when the CM SDK classes are
                        // absent the NoClassDefFoundError is caught below and only debug-logged,
                        // leaving instance null; other failures are logged as warnings.
                        AuthnHelper authHelper = AuthnHelper.getInstance(context);
                        //由工厂创建具体的实现类
                        CmAuthImplBase sdkInstance = factory.create(context);
                        sdkInstance.authHelper = authHelper;
                        appContext = context.getApplicationContext();
                        // instance is assigned last, after authHelper and appContext, so a thread
                        // that sees the volatile field non-null also sees both set.
                        instance = sdkInstance;
                    } catch (NoClassDefFoundError e) {
                        VerifyLog.debugLog("CmAuthImplBase", "init Did not find cm sdk " + channelName);
                    } catch (Throwable e) {
                        VerifyLog.warn("CmAuthImplBase", "init cm sdk failed:", e);
                    }
                }
            }
        }
        // Null if creation failed; the next call tries again.
        return instance;
    }

    /**
     * setDebugMode 对应 AuthnHelper.setDebugMode
     */
    @Override
    public Object invoke(int action, Object data) {

        // Debug mode is static on AuthnHelper, while deleting the scrip and reading the network
        // type use this instance's helper. The network type branch returns the helper's value; the
        // other two fall through to the base invoke and return null, as do unknown actions.
        if (ACTION_SET_DEBUG == action) {
            AuthnHelper.setDebugMode((boolean) data);
        } else if (ACTION_DEL_SCRIP == action) {
            authHelper.delScrip();
        } else if (ACTION_NETWORK_TYPE == action) {
            // data must be a Context here; its application context is what the helper receives.
            return authHelper.getNetworkType(((Context)data).getApplicationContext());
        }
        return super.invoke(action, data);
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void initialize(String id, String key, int timeout, Bundle extra) {
        // No validation; the values are only read by later login or pre-fetch calls, so this must
        // run before them. timeout and extra are ignored.
        this.appId = id;
        this.appKey = key;
    }

    /**
     * 处理取号结果并回调
     */
    protected void handlePhoneResult(boolean isUiSdk, JSONObject result, AuthCallback callback) {

        try {
            VerifyLog.warn("CmAuthImplBase", "CM getPhoneInfo jsonObject: " + result);
            VerifyLog.warn("CmAuthImplBase","CM getPhoneInfo isUiSdk: "+isUiSdk);
            // Defaults describe a missing result: what 7001, resultCode -1 and empty strings.
            String resultMsg = "";
            String mobile  = "";
            String resultData = "";
            int resultCode = -1;
            int what = 7001;
            if(null != result) {
                resultData= result.toString();
                boolean isSuccess;
                // In the UI variant success needs code 103000 and a true boolean under desc, and
                // no message or number is read; the other variant takes desc as message and
                // securityphone as the number. E.g. resultCode 103119 gives what 2017 and keeps
                // desc as message in the non-UI variant, while any other failing code gives 7001
                // with a fixed message.
                if(isUiSdk) {
                    resultCode = result.optInt("resultCode", -1);
                    isSuccess = (103000==resultCode)
                            && result.optBoolean("desc");
                }else{
                    resultCode = result.optInt("resultCode", -1);
                    resultMsg = result.optString("desc");
                    mobile = result.optString("securityphone");
                    isSuccess = 103000==resultCode;
                }
                if (isSuccess) {
                    what = 7000;
                } else {
                    if(resultCode == 103119){
                        what = 2017;
                    }else{
                        what = 7001;
                        resultMsg = "getPhoneInfo result failed";
                    }
                }
            }else{
                VerifyLog.errorTag("CmAuthImplBase", "CM getPhoneInfo result error, result is null");
            }
            //开始回调到Callback上
            callback.onResult(channelName,
                    resultData,
                    what,
                    "", //Err为空
                    resultCode,
                    resultMsg,
                    "",  //token为空
                    mobile,
                    "",  //operatorType为空
                    null);
        } catch (Throwable e) {
            // An exception anywhere in the try, including one thrown by the callback call itself,
            // leads to a second callback with what 7001 and the exception message.
            VerifyLog.warn("CmAuthImplBase", "CM getPhoneInfo result error." + e.getMessage(), e);
            //返回错误信息
            String resultMsg = e.getMessage();
            String resultData = result != null ? result.toString() : "";
            callback.onResult(channelName, resultData, 7001, "", -1, resultMsg, "", "", "", null);
        }
    }

    /**
     * 处理登录结果并回调
     * @param jsonObject jsonObject
     * @param callback callback
     */
    protected void handleLoginResult(JSONObject jsonObject, AuthCallback callback) {
        // This local channelName shadows the static field: it is passed as the callback's err
        // argument and holds CM_CHANNEL only for codes 103000, 200020 and 200040, while the
        // channel argument uses this.channelName.
        String channelName = "";
        String resultMsg = "";
        int resultCode = -1;
        String token = ""; //token
        String resultData = "";

        String operatorType = "";
        String phoneNum = "";

        // 6001 is the code used when no branch below applies and in the catch.
        int what = 6001;
        try {
            VerifyLog.warn("CmAuthImplBase", "cm loginAuth="+jsonObject);
            resultData = jsonObject.toString();
            resultCode = jsonObject.optInt("resultCode", -1);
            token = jsonObject.optString("token");
            //成功且token有效
            boolean isSuccess = false;
            if (resultCode == 103000) {
                channelName = CM_CHANNEL;
                isSuccess = !TextUtils.isEmpty(token);
            } else {
                if(resultCode == 200020){
                    channelName = CM_CHANNEL;
                }else if(resultCode == 200040){
                    channelName = CM_CHANNEL;
                }
            }
            //resultDesc 为空时取 desc
            resultMsg = jsonObject.optString("resultDesc");
            // resultDesc is preferred; desc is used when resultDesc is blank.
            if (DigestUtil.isBlank(resultMsg)){
                resultMsg = jsonObject.optString("desc");
            }

            Bundle extra = null;
            String authType = jsonObject.optString("authType");
            // The extras always carry the carrier's authType under cm_authtype, even when it is
            // empty.
            extra = new Bundle();
            extra.putString("cm_authtype",authType);

            // 103000 with a non-empty token gives 6000, 200020 gives 6002, 200040 gives 6003,
            // 103119 gives 2017, 103902 gives 6006, anything else 6001; e.g. 103000 with an empty
            // token also yields 6001.
            if(isSuccess){
                what = 6000;
            }else if(resultCode == 200020){
                what = 6002;
            }else if(resultCode == 200040){
                what = 6003;
            }else if(resultCode == 103119){
                what = 2017;
            }else if(resultCode == 103902){
                what = 6006;
            }else{
                what = 6001;
            }
            callback.onResult(this.channelName, resultData, what, channelName, resultCode, resultMsg, token, phoneNum, operatorType, extra);
        } catch (Throwable e) {
            VerifyLog.warn("CmAuthImplBase", "cmcc loginAuth e:", e);
            // A null jsonObject throws at toString above and ends here with 6001, -1 and an empty
            // resultData.
            resultData = jsonObject != null ? jsonObject.toString() : "";
            resultMsg = e.getMessage();
            callback.onResult(this.channelName, resultData, 6001, "", -1, resultMsg, "", "", "", null);
        }
    }

    @Override
    public void loginAuth(final AuthCallback callback) {

        // Uses appId and appKey from initialize; the carrier's result goes straight to
        // handleLoginResult, with isUiSdk and requestCode ignored.
        VerifyLog.info("CmAuthImplBase", "login appId: "+appId);
        /**
         * 移动统一登录 校验号码
         * loginAuth => CM loginAuth
         **/
        authHelper.loginAuth(appId, appKey, new ResultCallback() {
            @Override
            public void onResult(boolean isUiSdk, int requestCode, JSONObject result) {
                MethodTrace.enter(40989);
                handleLoginResult(result, callback);
                MethodTrace.exit(40989);
            }
        });
    }

    public interface Factory {
        /**
         * Called by getInstance while no instance exists; a null return throws when authHelper is
         * assigned on it and is caught there as a failed creation.
         */
        CmAuthImplBase create(Context context);
    }
}
