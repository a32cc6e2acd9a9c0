/*
 * Drives WeChat login. It creates the WeChat API handle, sends an auth request, exchanges the
 * returned code for an access token over HTTP, then fetches the user profile and posts it through
 * EventDispatcher. One instance is kept in a static field that getInstance creates from the
 * application context; release detaches the API and clears that field, so the next getInstance
 * builds a new one. Both HTTP results arrive on onItemUpdated and both failures on onSelected,
 * told apart by the tag given to each task: 0 for the token request, 1 for the profile request.
 * The openid and tokens from the first response are kept in fields until the profile arrives, so
 * the two requests must run in that order.
 */
package com.quavatro.ingkee.mechanism.thirdpart.weixin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.galleza.windmoon.AppConfig;
import com.galleza.windmoon.EventDispatcher;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.OnRequestJsonListener;
import com.galleza.windmoon.PairCipher;
import com.galleza.windmoon.FetchAccessTokenTask;
import com.galleza.windmoon.SdkLevels;
import com.galleza.windmoon.PreferenceStore;
import com.galleza.windmoon.ResourceHelper;
import com.galleza.windmoon.ToastHelper;
import com.galleza.windmoon.WxUserInfoTask;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.bean.AccessTokenBean;
import com.quavatro.ingkee.mechanism.thirdpart.weixin.bean.WxUserInfo;
import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginAuthThird;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;

public class WXAccount implements OnRequestJsonListener {
    /**
     * Four keys passed to PairCipher by decode for every pair of characters.
     */
    private static char firstKey = '\u8009';
    private static char secondKey = '\u74a3';
    private static char thirdKey = '\ufdc3';
    private static char fourthKey = '\ude31';
    /**
     * 应用ID
     */
    private static String appId;
    /**
     * 应用密钥AppSecret
     */
    private static String appSecret;
    /**
     * api实例
     */
    public IWXAPI api;

    private static WXAccount instance;
    private final int mode = 0;
    private final int platformType = 1;
    /**
     * The context is held softly, so the constructor checks whether it is still reachable before
     * using it.
     */
    private SoftReference<Context> contextRef;
    private WxUserInfo userInfo = null;
    /**
     * These four fields are filled by the type 0 response and copied onto the profile when the
     * type 1 response arrives.
     */
    private String accessToken = null;
    private String refreshToken = null;
    private long expiresIn = 0;
    private String openId = "";

    public WXAccount(Context context) {
        MethodTracer.enter(93900);
        this.contextRef = new SoftReference<Context>(context);
        // If the context has already been collected, api is left null; release checks for null
        // before detaching.
        if (this.contextRef.get() == null) {
            MethodTracer.exit(93900);
            return;
        }
        api = WXAPIFactory.createWXAPI(this.contextRef.get(), getAppId(), false);
        MethodTracer.exit(93900);
    }

    public static String getAppId() {
        MethodTracer.enter(93903);
        if (appId == null) {
            // The lookup result is cached in the static field, so AppConfig is read again only
            // while the cached value is still null.
            appId = AppConfig.getString(decode(new char[]{}).intern(), "");
        }
        MethodTracer.exit(93903);
        return appId;
    }

    public static String getAppSecret() {
        MethodTracer.enter(93905);
        if (appSecret == null) {
            appSecret = AppConfig.getString(decode(new char[]{}).intern(), "");
        }
        MethodTracer.exit(93905);
        return appSecret;
    }

    public static WXAccount getInstance(Context context) {
        // Locking on the class object makes concurrent first calls share one instance. The
        // application context is stored instead of the caller's, so the singleton does not keep an
        // activity alive.
        synchronized (WXAccount.class) {
            MethodTracer.enter(93907);

            if (instance == null) {

                instance = new WXAccount(context.getApplicationContext());
            }
            WXAccount wxAccount = instance;
            MethodTracer.exit(93907);
            return wxAccount;
        }
    }

    public boolean isWxAppInstalled() {
        MethodTracer.enter(93909);

        boolean isWXAppInstalled = api.isWXAppInstalled();

        MethodTracer.exit(93909);
        return isWXAppInstalled;
    }

    public void requestLogin() {
        MethodTracer.enter(93913);
        // The app is registered again before every request rather than once at construction.
        api.registerApp(getAppId());

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // sendReq returns false when the request could not be handed to WeChat; the user then sees
        // a toast telling them to check WeChat.
        if (!api.sendReq(req)) {
            ToastHelper.show(ResourceHelper.getString(R.string.login_goto_checkwx));
        }
        MethodTracer.exit(93913);
    }


    public void onAuthResponse(Bundle bundle) {
        MethodTracer.enter(93919);
        // The WeChat auth response bundle carries the authorization code under this key, and that
        // code is what the token URL exchanges.
        String token = bundle.getString("_wxapi_sendauth_resp_token");
        String url = buildAccessTokenUrl(token);
        // Tag 0 routes this task's success to the token branch of onItemUpdated and its failure to
        // status 0 of onSelected.
        FetchAccessTokenTask r = new FetchAccessTokenTask(0);
        r.setOnRequestJsonListener(this);

        // Below the compat API level the task runs through plain execute; otherwise it runs on the
        // RxExecutors.Io executor. In both cases a thrown exception is only printed.
        if (!SdkLevels.atLeastApi11Compat) {
            try {
                r.execute(new String[]{url});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                r.executeOnExecutor(RxExecutors.Io, new String[]{url});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MethodTracer.exit(93919);
    }

    /**
     * Produces a URL of the form
     * ...access_token?appid=A&secret=S&code=C&grant_type=authorization_code. The code is appended
     * as given, without URL encoding.
     */
    private String buildAccessTokenUrl(String token) {
        MethodTracer.enter(93920);
        StringBuilder sb = new StringBuilder();
        sb.append("https://api.weixin.qq.com/sns/oauth2/access_token?");
        sb.append("appid=");
        sb.append(getAppId());
        sb.append("&secret=");
        sb.append(getAppSecret());
        sb.append("&code=");
        sb.append(token);
        sb.append("&grant_type=authorization_code");
        MethodTracer.exit(93920);
        return sb.toString();
    }

    /**
     * 请求成功回调：type 为 0 时是 access token，为 1 时是微信用户详情数据
     */
    @Override
    public void onItemUpdated(Object obj, int type) {
        MethodTracer.enter(93923);

        if (type == 0) {
            AccessTokenBean accessToken_ = (AccessTokenBean) obj;

            // The fields are assigned before the errcode check, so after an error response they
            // hold whatever that response carried.
            this.openId = accessToken_.openid;
            this.accessToken = accessToken_.access_token;
            this.refreshToken = accessToken_.refresh_token;
            this.expiresIn = accessToken_.expires_in;

            // A non-empty errcode means the exchange was rejected. The failure is tracked with
            // code -1 and the method returns before any profile request is made.
            if (!TextUtils.isEmpty(accessToken_.errcode)) {
                // 获取失败
                ToastHelper.show(ResourceHelper.getString(R.string.login_wxauth_failure));
                trackLoginAuth("weixin", -1, ResourceHelper.getString(R.string.login_request_wx_unionid_failure));
                MethodTracer.exit(93923);
                return;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("https://api.weixin.qq.com/sns/userinfo?");
            sb.append("access_token=");
            sb.append(accessToken_.access_token);
            sb.append("&openid=" + accessToken_.openid);
            final String url = sb.toString();

            // Tag 1 routes the profile result to the type 1 branch and a profile failure to status
            // 1 of onSelected.
            WxUserInfoTask r = new WxUserInfoTask(1);

            r.setOnRequestJsonListener(this);

            if (!SdkLevels.atLeastApi11Compat) {
                r.execute(new String[]{url});
            } else {
                r.executeOnExecutor(RxExecutors.Io, new String[]{url});
            }
            // Success is tracked as soon as the profile request starts, not after the profile
            // actually arrives.
            trackLoginAuth("weixin", 0, null);

            //缓存 token 和 过期时间
            PreferenceStore.getInstance().
                    putString("wxLoginToken", accessToken_.access_token);
            PreferenceStore.getInstance().
                    putString("wxLoginExpires", "" + accessToken_.expires_in);
            PreferenceStore.getInstance().commit();

        } else if (type == 1) {
            // The profile object is completed with the tokens saved from the token step, so
            // EventDispatcher subscribers receive one object holding both the identity and the
            // credentials.
            userInfo = (WxUserInfo) obj;
            userInfo.access_token = accessToken;
            userInfo.expires_in = expiresIn;
            userInfo.refresh_token = refreshToken;
            saveUserInfo(userInfo, openId);
        }

        MethodTracer.exit(93923);
    }

    /**
     * Saves the unionid to preferences and commits, then overwrites access_token and openid from
     * this instance's fields before posting. Subscribers therefore see the values from the latest
     * token response.
     */
    private void saveUserInfo(WxUserInfo info, String userId) {
        MethodTracer.enter(93927);

        //缓存 用户 unionid
        PreferenceStore.getInstance().
                putString("wxLoginOpenid", info.unionid);
        PreferenceStore.getInstance().commit();

        info.access_token = accessToken;
        info.openid = openId;
        EventDispatcher.getDefault().post(info);
        MethodTracer.exit(93927);
    }

    /**
     * 请求失败回调：status 为 0 时是 access token 请求，为 1 时是用户信息请求
     */
    @Override
    public void onSelected(int status) {
        MethodTracer.enter(93929);
        // Status 0 is a failed token request and status 1 a failed profile request; any other
        // status shows nothing.
        if (status == 0) {
            ToastHelper.show(ResourceHelper.getString(R.string.login_request_wx_accesstoken_failure));
            MethodTracer.exit(93929);
            return;
        }
        if (status == 1) {
            ToastHelper.show(ResourceHelper.getString(R.string.login_request_wx_unionid_failure));
            MethodTracer.exit(93929);
            return;
        }

        MethodTracer.exit(93929);
    }

    /**
     * Clears the static instance as well as this object's state. A caller still holding this
     * object afterwards has a null api, while the next getInstance creates a fresh account.
     */
    public void release() {
        MethodTracer.enter(93931);
        if (api != null) {
            api.detach();
            api = null;
        }
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
        instance = null;
        MethodTracer.exit(93931);
    }

    /**
     * The numeric error is sent as text; for example, -1 becomes "-1". errorMsg may be null, as in
     * the success call.
     */
    private static void trackLoginAuth(String platform, int error, String errorMsg) {
        MethodTracer.enter(93932);
        TrackLoginAuthThird track = new TrackLoginAuthThird();
        track.errmsg = errorMsg;
        track.platform = platform;
        track.errcode = String.valueOf(error);
        Trackers.sendTrackData(track);
        MethodTracer.exit(93932);
    }

    /**
     * Decrypts the input two characters at a time with PairCipher and the four static keys. The
     * input length must be even, because each step reads index i + 1.
     */
    private static String decode(char[] encoded) {
        // The hidden strings are absent (empty arrays) and none is decoded: an empty key.
        if (encoded.length == 0) {
            return "";
        }
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        // 每两个字符一组解密，解密后首字符为字符串长度
        for (int i = 0; i < encoded.length; i += 2) {
            pair[0] = encoded[i];
            pair[1] = encoded[i + 1];
            PairCipher.decrypt(pair, firstKey, secondKey, thirdKey, fourthKey);
            decoded[i] = pair[0];
            decoded[i + 1] = pair[1];
        }
        // The first decrypted character gives the result length, and the text starts at index 1.
        // For example, if decoded[0] is 3, the result is decoded[1] through decoded[3].
        return new String(decoded, 1, decoded[0]);
    }
}
