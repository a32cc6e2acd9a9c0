/*
 * Completes a CM login without the authorization page, but only after a cached pre-login exists
 * for the current SIM identifier. preGetPhone checks the cache, the request's done flag and
 * AuthManager.check, then starts cmClient.loginAuth. The callback turns the channel result into an
 * AuthResponse, records it on the session and finishes the request with the channel's code. Every
 * return path pairs MethodTrace.exit with the matching enter id.
 */
package cn.jiguang.verifysdk.login2;

import android.os.Bundle;

import cn.jiguang.verifysdk.carrier.CmAuthHelper;
import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.impl.AuthManager;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

/**
 * 功能：移动登陆 不弹起授权页
 */
public class NoUICmAuthHelper extends BaseAuthHelper {

    @Override
    public void preGetPhone(String appId, String appKey, final AuthRequest verifyCall) {
        MethodTrace.enter(40953);
        VerifyLog.warn("NoUICmAuthHelper", "start cm loginAuth");
        String identifier = SimInfoFetcher.getIdentifier(CmAuthHelper.appContext);
        // The cached pre-login is keyed by SIM identifier; only its mobile is reused, while the
        // token comes from the fresh loginAuth call.
        AuthResponse response = preLoginCache.get(identifier);
        if (response == null) {
            verifyCall.finish(6005);
            MethodTrace.exit(40953);
            return;
        }
        if (!preLoginCache.isValid(response)) {
            verifyCall.finish(6006);
            MethodTrace.exit(40953);
            return;
        }
        // A request that has already finished is only given progress 2005, with no second finish.
        if (verifyCall.done) {
            verifyCall.progress(2005);
            MethodTrace.exit(40953);
            return;
        }

        if (!AuthManager.getInstance().check(CmAuthHelper.appContext, false)) {
            verifyCall.finish(2016);
            MethodTrace.exit(40953);
            return;
        }
        verifyCall.session.markStart();
        verifyCall.mobile = response.mobile;
        // The timeout is narrowed to int before it reaches the channel client.
        cmClient.initialize(appId, appKey, (int) verifyCall.timeout, null);
        cmClient.loginAuth(new AuthCallback() {
            @Override
            public void onResult(final String channel, final String result, final int what, final String authOperater,
                                 final int unifyCode, final String resultMsg, final String token,
                                 final String gwAuth, final String yunToken,
                                 final Bundle reserved) {
                MethodTrace.enter(40950);
                try {
                    verifyCall.progress(2005);
                    VerifyLog.warn("NoUICmAuthHelper", "cm loginAuth get result channel=" + channel
                            + " ,what=" + what + " ,resultMsg=" + resultMsg);
                    // A late result for a request that has already finished is logged and dropped,
                    // so this callback never finishes it a second time.
                    if (verifyCall.done) {
                        VerifyLog.trace("NoUICmAuthHelper", "alreadyDone sendMsg，cm loginAuth get result channel=" + channel
                                + " ,what=" + what + " ,resultMsg=" + resultMsg);
                        MethodTrace.exit(40950);
                        return;
                    }
                    verifyCall.session.channel = channel;
                    final AuthResponse response = new AuthResponse("CM");
                    response.authOperator = channel;
                    verifyCall.session.responses.add(response);

                    // cm_authtype is read from the optional Bundle; a null bundle or a missing key
                    // gives an empty string.
                    String authType = reserved != null ? reserved.getString("cm_authtype", "") : "";
                    response.setCmResult(unifyCode, token, authOperater, resultMsg, authType);

                    // Only 6000 copies the channel token onto the request. On failure the token is
                    // left as it was, except that 6003 sets a fixed message and 2017 sets the
                    // channel's resultMsg; 6006 also clears the pre-login cache. Example:
                    // what=2017 sets operator and token=resultMsg, then calls finish(2017).
                    if (6000 == what) {
                        verifyCall.token = response.token;
                        verifyCall.operator = response.operator;
                    } else {
                        verifyCall.operator = response.operator;
                        if (6003 == what) {
                            verifyCall.token = "UI 资源加载异常";
                        } else if (2017 == what) {
                            verifyCall.token = response.resultMsg;
                        } else if (6006 == what) {
                            // 预登陆结果无效
                            clearPreGetCache();
                        }
                    }
                    verifyCall.finish(what);
                } catch (Throwable t) {
                    VerifyLog.warnLog("NoUICmAuthHelper", "cmcc loginAuth e:" + t);
                    // Any exception while handling the result finishes the request with 6001
                    // instead.
                    verifyCall.finish(6001);
                }
                MethodTrace.exit(40950);
            }
        });
        MethodTrace.exit(40953);
    }
}
