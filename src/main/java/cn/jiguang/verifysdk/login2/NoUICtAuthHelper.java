/*
 * Completes a CT login without the authorization page entirely from the cached pre-login, with no
 * new network call here. preGetPhone validates the cache entry and picks the appId from the
 * configs that NoUIAuthManager.checkLoginSupport put on the request. doLogin then copies the
 * cached token, operator, gwAuth and mobile onto the request and finishes it.
 */
package cn.jiguang.verifysdk.login2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.carrier.CtAuthHelper;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.config.Configs;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

/**
 * 功能：电信登陆 不弹起授权页
 */
public class NoUICtAuthHelper extends CtAuthHelper {

    @Override
    public void preGetPhone(Context context, final AuthRequest verifyCall) {
        MethodTrace.enter(40927);
        VerifyLog.debugLog("NoUICtAuthHelper", "CT start loginAuth");
        String identifier = SimInfoFetcher.getIdentifier(context);
        AuthResponse response = preLoginCache.get(identifier);
        // A missing entry finishes with 6005 and an entry that is present but invalid finishes
        // with 6006. Progress 2005 is sent before the done check, unlike in the CM helper.
        if (response != null && preLoginCache.isValid(response)) {
            verifyCall.progress(2005);
            if (verifyCall.done) {
                MethodTrace.exit(40927);
                return;
            }
            // When the configs have no channel info for the cached operator, the request keeps its
            // existing appId.
            Configs.ChannelInfo channelInfo = verifyCall.configs.loginInfo.getChannelInfo(response.authOperator, true);
            if (channelInfo != null) {
                verifyCall.appId = channelInfo.appid;
            }
            doLogin(verifyCall);
        } else {
            verifyCall.finish(response == null ? 6005 : 6006);
        }
        MethodTrace.exit(40927);
    }

    @Override
    public void cancelPreGet(String appKey) {
    }

    /**
     * Re-reads the cache rather than reusing the entry from preGetPhone, so the token must still
     * be non-empty at this point; an empty or missing token gives 6006.
     */
    private void doLogin(final AuthRequest verifyCall) {
        MethodTrace.enter(40931);
        try {
            String identifier = SimInfoFetcher.getIdentifier(appContext);
            if (verifyCall != null) {
                if (verifyCall.done) {
                    VerifyLog.trace("NoUICtAuthHelper", "alreadyDone sendMsg，ct loginAuth");
                    MethodTrace.exit(40931);
                    return;
                }
                verifyCall.session.markStart();

                AuthResponse response = preLoginCache.get(identifier);
                if (response != null && !TextUtils.isEmpty(response.token)) {
                    verifyCall.session.responses.add(response);
                    // 预登录结果为有效结果
                    verifyCall.token = response.token;
                    verifyCall.session.channel = response.authOperator;
                    verifyCall.operator = response.operator;
                    verifyCall.gwAuth = response.gwAuth;
                    verifyCall.mobile = response.mobile;
                    verifyCall.finish(6000);
                } else {
                    VerifyLog.warnLog("NoUICtAuthHelper", "ct login e . prelogin result invalid . " + response);
                    verifyCall.finish(6006);
                }
            } else {
                VerifyLog.errorTag("NoUICtAuthHelper", "ct login . verifyCall is null . give up to login");
            }
            // Clears the cache after success, after 6006 and when verifyCall is null, so one
            // cached pre-login serves one login. The early done return and any exception skip this
            // clear.
            preLoginCache.clear();
        } catch (Throwable e) {
            VerifyLog.warnLog("NoUICtAuthHelper", "ct login e: " + e);
            if (verifyCall != null) {
                verifyCall.finish(6001);
            }
        }
        MethodTrace.exit(40931);
    }
}
