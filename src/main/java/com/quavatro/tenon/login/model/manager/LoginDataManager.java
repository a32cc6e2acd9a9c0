/*
 * Builds a login request from third-party auth data, the device name and a token, and sends it
 * through RequestSender, returning the resulting Observable. A single instance is created in the
 * static initializer and handed out by getInstance. loginWithWx delegates to requestWxLogin with
 * no callback. ReqWXLoginParam carries the request fields, and its annotation pairs it with
 * InkeDefaultURLBuilder and the key USER_ACCOUNT_CODE.
 */
package com.quavatro.tenon.login.model.manager;

import com.galleza.windmoon.DeviceConfig;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.RequestBinding;
import com.galleza.windmoon.RequestSender;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.ThirdPartyLoginParam;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Observable;

public class LoginDataManager {
    private static final LoginDataManager instance;

    static {
        MethodTracer.enter(95120);
        instance = new LoginDataManager();
        MethodTracer.exit(95120);
    }

    private LoginDataManager() {
    }

    public static LoginDataManager getInstance() {
        return instance;
    }

    /**
     * Copies platform, code, secret and visitor id from authInfo, adds DeviceConfig.deviceName and
     * ydToken, then passes the param and a ResponseWrapper typed to LoginResultModel to
     * RequestSender. responseAdapter may be null, as it is when loginWithWx calls this.
     */
    static Observable<ResponseWrapper<LoginResultModel>> requestWxLogin(final ThirdPartyLoginParam authInfo,
            String ydToken,
            RequestCallback<ResponseWrapper<LoginResultModel>> responseAdapter) {
        MethodTracer.enter(95118);
        ReqWXLoginParam param = new ReqWXLoginParam();
        param.platform = authInfo.getPlatform();
        param.code = authInfo.getCode();
        param.secret = authInfo.getSecret();
        param.visitor_id = authInfo.getVisitorId();
        param.dev_name = DeviceConfig.deviceName;
        param.yd_token = ydToken;
        Observable observable = RequestSender.sendRequest(param,
                new ResponseWrapper<>(LoginResultModel.class),
                responseAdapter, (byte) 0);
        MethodTracer.exit(95118);
        return observable;
    }

    /**
     * Passes null as the callback, so the caller relies on the returned Observable for the login
     * result.
     */
    public Observable<ResponseWrapper<LoginResultModel>> loginWithWx(final ThirdPartyLoginParam authInfo, String ydToken) {
        MethodTracer.enter(95119);
        Observable<ResponseWrapper<LoginResultModel>> observable = requestWxLogin(authInfo, ydToken, null);
        MethodTracer.exit(95119);
        return observable;
    }


    @RequestBinding.UrlBinding(
            urlBuilder = InkeDefaultURLBuilder.class,
            key = "USER_ACCOUNT_CODE"
    )
    static class ReqWXLoginParam extends ParamEntity {
        public String dev_name;
        public int visitor_id;
        public String platform;
        public String code;
        public String secret;
        public String yd_token;

        private ReqWXLoginParam() {
        }
    }
}
