/*
 * Completes a CU login without the authorization page by replaying the cached pre-login's channel.
 * handleResult checks the cache entry for the SIM identifier, then resolves the channel
 * credentials from the request configs or, failing that, from channelMap. loginWithChannel starts
 * that channel's loginAuth, and its callback records the result on the request. The cache is
 * cleared on invalid entries, on done requests, on missing credentials, on a success from
 * CU2_CHANNEL and whenever the channel changes.
 */
package cn.jiguang.verifysdk.login2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.carrier.CuAuthHelper;
import cn.jiguang.verifysdk.auth.base.AuthCallback;
import cn.jiguang.verifysdk.auth.base.AuthChannel;
import cn.jiguang.verifysdk.config.AuthRequest;
import cn.jiguang.verifysdk.config.AuthResponse;
import cn.jiguang.verifysdk.config.Configs;
import cn.jiguang.verifysdk.util.SimInfoFetcher;
import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

/**
 * 功能：联通登陆 不弹起授权页
 */
public class NoUICuAuthHelper extends CuAuthHelper {

    public NoUICuAuthHelper(Context context) {
        super(context);
    }

    @Override
    public void handleResult(final AuthRequest verifyCall) {
        MethodTrace.enter(40943);
        VerifyLog.debugLog("NoUICuAuthHelper", "start cu loginAuth");
        String identifier = SimInfoFetcher.getIdentifier(context);
        AuthResponse response = cache.get(identifier);
        // A null entry finishes with 6005; an invalid entry is cleared and finishes with 6006.
        if (response == null || !cache.isValid(response)) {
            if (response != null && !cache.isValid(response)) {
                cache.clear();
                verifyCall.finish(6006);
            } else {
                verifyCall.finish(6005);
            }
            MethodTrace.exit(40943);
            return;
        }
        // A request that has already finished drops the cache and only gets progress 2005.
        if (verifyCall.done) {
            cache.clear();
            verifyCall.progress(2005);
            MethodTrace.exit(40943);
            return;
        }
        Configs.ChannelInfo channelInfo = null;
        String sdkVersion = null;
        String sdkName = null;
        verifyCall.mobile = response.mobile;
        String authOperator = response.authOperator;
        // channelName starts as the cached operator, so it stays non-empty unless the operator
        // itself is empty, even when no channel info is found.
        String channelName = authOperator;
        // Configs take priority: their appid, secret and channel fill sdkVersion, sdkName and
        // channelName, and channelMap supplies these values only when the configs have no entry.
        channelInfo = verifyCall.configs.loginInfo.getChannelInfo(authOperator, true);
        if (channelInfo != null) {
            sdkVersion = channelInfo.appid;
            sdkName = channelInfo.secret;
            channelName = channelInfo.channel;
        } else {
            AuthChannel channel = channelMap.get(authOperator);
            if (channel != null) {
                sdkVersion = channel.getSdkVersion();
                sdkName = channel.getSdkName();
                channelName = channel.getChannelName();
            }
        }
        // Any one non-empty value is enough to try the login. Example: operator X with no config
        // entry and no channelMap entry keeps channelName X, so loginWithChannel runs, finds no
        // channel for X and finishes with 6001. Only an empty operator with nothing found reaches
        // the 6006 branch.
        if (!TextUtils.isEmpty(sdkVersion) || !TextUtils.isEmpty(channelName) || !TextUtils.isEmpty(sdkName)) {
            // sdkVersion is passed on as the appId and sdkName as the appKey.
            verifyCall.appId = sdkVersion;
            loginWithChannel(sdkVersion, sdkName, channelName, verifyCall);
        } else {
            cache.clear();
            verifyCall.finish(6006);
        }
        MethodTrace.exit(40943);
    }

    /**
     * Builds the result callback first, then marks the session start and looks up the channel by
     * channelKey. A missing channel finishes with 6001, and the callback is then never used.
     */
    private void loginWithChannel(final String appId, final String appKey, final String channelKey, final AuthRequest verifyCall) {
        MethodTrace.enter(40944);
        final AuthCallback authCallback = new AuthCallback() {
            @Override
            public void onResult(final String channel, final String result, final int what, final String authOperater,
                                 final int unifyCode, final String resultMsg,
                                 final String token, final String gwAuth,
                                 final String yunToken, final Bundle reserved) {
                MethodTrace.enter(40939);
                try {
                    VerifyLog.warn("NoUICuAuthHelper", "cu login channel=" + channel + " ,what=" + what + " ,resultMsg=" + resultMsg
                            + " ,resultData=" + result);
                    verifyCall.progress(2005);
                    // Results that arrive after the request has finished are logged and dropped.
                    if (verifyCall.done) {
                        VerifyLog.debugLog("NoUICuAuthHelper", "[loginAuth] is done. when got cu resp. channel=" + channel + " ,what=" + what + " ,resultMsg=" + resultMsg
                                + " ,resultData=" + result);
                        MethodTrace.exit(40939);
                        return;
                    }
                    final AuthResponse response = new AuthResponse("CU");
                    response.authOperator = channel;
                    response.setResult("CU", unifyCode, resultMsg, token, yunToken);
                    String operator = "CU";
                    String msg = null;
                    // On 6000 the token becomes the message and the operator stays CU, and a
                    // success on CU2_CHANNEL also empties the cache. On failure the resultMsg and
                    // the callback's authOperater are used instead, and 6006 clears the pre-login
                    // cache.
                    if (6000 == what) {
                        msg = response.token;
                        if (AuthChannel.CU2_CHANNEL.equals(channel)) {
                            cache.clear();
                        }
                    } else {
                        msg = response.resultMsg;
                        operator = authOperater;
                        if (6006 == what) {
                            //预登陆结果无效
                            clearPreGetCache();
                        }
                    }
                    verifyCall.token = msg;
                    verifyCall.session.channel = channel;
                    verifyCall.operator = operator;

                    verifyCall.session.responses.add(response);
                    verifyCall.finish(what);

                } catch (Throwable t) {
                    VerifyLog.warnLog("NoUICuAuthHelper", "cucc loginAuth e: " + t);
                    if (verifyCall != null) {
                        verifyCall.finish(6001);
                    }
                }
                MethodTrace.exit(40939);
            }
        };

        verifyCall.session.markStart();
        AuthChannel authChannel = channelMap.get(channelKey);
        if (authChannel != null) {
            // The timeout is narrowed to int before the channel is initialized.
            authChannel.initialize(appId, appKey, (int) verifyCall.timeout, null);
            verifyCall.appId = appId;
            authChannel.loginAuth(authCallback);
        } else {
            VerifyLog.warnLog("NoUICuAuthHelper", "cucc loginAuth no channel: " + channelKey);
            verifyCall.finish(6001);
        }
        MethodTrace.exit(40944);
    }

    /**
     * No-op cancel, as in BaseAuthHelper.
     */
    @Override
    public void cancelPreGet(String appKey) {
    }

    /** A cached pre-login belongs to the channel it was made on. */
    @Override
    public void onChannelChanged(String channelInfo) {
        cache.clear();
    }
}
