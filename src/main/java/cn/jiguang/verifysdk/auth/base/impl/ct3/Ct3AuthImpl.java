/*
 * Adapts the com.ct.auth CtAuth SDK to the AuthChannel interface. initialize stores the appId.
 * getPhoneInfo runs startAuth, whose listener caches the access code and phone number and reports
 * 7000 or 7001. loginAuth then reports the cached pair as 6000, or 6006 when both are empty.
 * Cached values are never cleared.
 */
package cn.jiguang.verifysdk.auth.base.impl.ct3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.ct.auth.CtAuth;
import com.ct.auth.GetAccessCodeListener;
import com.galleza.windmoon.MethodTrace;

public class Ct3AuthImpl extends AuthChannel {

    private Context appContext;
    private String appId;
    private String accessCode; // 授权码
    private String phoneNumber;

    private static final String providerName = AuthChannel.CT3_CHANNEL;
    private static volatile AuthChannel instance = null;

    /**
     * Stores the context exactly as getInstance receives it.
     */
    private Ct3AuthImpl(Context context) {
        appContext = context;
    }

    /**
     * The channel is created only when CtAuth.getInstance() returns non-null. Otherwise null is
     * returned, and the next call tries again.
     */
    public static AuthChannel getInstance(Context context) {
        MethodTrace.enter(41055);
        if(instance == null) {
            synchronized (Ct3AuthImpl.class) {
                if(instance == null) {
                    CtAuth ctAuth = CtAuth.getInstance();
                    if (ctAuth != null) {
                        instance = new Ct3AuthImpl(context);
                    }
                }
            }
        }
        MethodTrace.exit(41055);
        return instance;
    }

    @Override
    public String getChannelName() {
        return providerName;
    }

    @Override
    public void getPhoneInfo(final AuthCallback callback) {
        MethodTrace.enter(41060);
        VerifyLog.debugLog("Ct3AuthImpl", "preGetPhoneInfo :" + appId);
        // appId is null until initialize has been called. VerifyLog.enabled is passed along with
        // it.
        CtAuth.getInstance().startAuth(appContext, new GetAccessCodeListener() {
            @Override
            public void onGetAccessCodeSucc(String accessCode, String phoneNumber) {
                MethodTrace.enter(41047);
                VerifyLog.debugLog("Ct3AuthImpl","ct getToken code=" + accessCode + " phoneNum=" + phoneNumber);
                // Cached here so that loginAuth can report this pair later.
                Ct3AuthImpl.this.accessCode = accessCode;
                Ct3AuthImpl.this.phoneNumber = phoneNumber;
                callback.onResult(
                        providerName,
                        "",
                        7000,
                        "",
                        0,
                        "",
                        accessCode,
                        phoneNumber,
                        "",
                        null
                );
                MethodTrace.exit(41047);
            }

            @Override
            public void onGetAccessCodeFail() {
                MethodTrace.enter(41048);
                VerifyLog.debugLog("Ct3AuthImpl","onGetAccessCodeFail");
                callback.onResult(
                        providerName,
                        "",
                        7001,
                        "",
                        0,
                        "",
                        "",
                        "",
                        "",
                        null
                );
                MethodTrace.exit(41048);
            }

        },appId, VerifyLog.enabled);
        MethodTrace.exit(41060);
    }

    @Override
    public void initialize(String appId, String appSecret, int authType,Bundle extra) {
        MethodTrace.enter(41058);
        this.appId = appId;
        VerifyLog.warn("Ct3AuthImpl", "initLogin :" + appId);
        MethodTrace.exit(41058);
    }

    @Override
    public void loginAuth(final AuthCallback callback) {
        MethodTrace.enter(41061);
        // Reads the cache without clearing it, so repeated calls report the same pair.
        String accessCode = this.accessCode;
        String phoneNumber = this.phoneNumber;

        VerifyLog.debugLog("Ct3AuthImpl","login :" + appId);
        int code = 6000;
        // The result is invalid only when both values are empty. For example, accessCode "abc"
        // with a null phoneNumber still reports 6000, with a null phone.
        boolean invalid = (TextUtils.isEmpty(accessCode) && TextUtils.isEmpty(phoneNumber));
        if (invalid) {
            VerifyLog.warnLog("Ct3AuthImpl", "ct login exception result invalid");
            code = 6006;
            phoneNumber = "";
        }
        callback.onResult(providerName,"",code,"",0,"",accessCode,phoneNumber,"",null);
        MethodTrace.exit(41061);
    }
}
