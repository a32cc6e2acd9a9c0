/*
 * Persists the chosen login layout and runs the WeChat login chain. login calls
 * callback.onComplete() first and then waits for a token from NetMobSecComponent. It passes the
 * host parameters and that token to LoginDataManager.loginWithWx. The result, or a failure model
 * it builds itself, is delivered to the callback on the Android main thread.
 */
package com.quavatro.tenon.login.model;

import com.galleza.windmoon.setPathMotion;
import com.galleza.windmoon.ThirdPartyLoginParam;
import com.galleza.windmoon.Logger;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.PrefsManager;
import com.galleza.windmoon.RequestMeta;
import com.galleza.windmoon.ResponseWrapper;
import com.galleza.windmoon.NetMobSecComponent;
import com.quavatro.ingkee.entity.account.LoginResultModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.tenon.login.model.manager.LoginDataManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginModel {
    /**
     * No fields: the request is defined entirely by its annotation, which also sets retry = true.
     */
    @RequestMeta.Request(urlBuilder = InkeDefaultURLBuilder.class, retry = true, urlKey = "SERVICEINFO_LAYOUT")
    static class LoginLayoutParam extends ParamEntity {
        private LoginLayoutParam() {}
    }

    public static void saveLoginLayout(int layout) {
        MethodTrace.enter(94415);
        // Stores the layout under "login_layout"; LoginLayoutSubscriber clamps values to 0–3
        // before calling this.
        PrefsManager.getInstance().putInt("login_layout", layout);
        PrefsManager.getInstance().apply();
        MethodTrace.exit(94415);
    }

    /**
     * 先获取 token 再登录，结果回调给 callback
     */
    public static void login(final ThirdPartyLoginParam host, final setPathMotion<LoginResultModel> callback) {
        // onComplete is called synchronously before the token is requested, so it precedes every
        // onItemChanged call.
        MethodTrace.enter(94427);
        callback.onComplete();
        System.currentTimeMillis();

        // The login request is sent inside the token callback, once for each token emitted.
        NetMobSecComponent.TokenProvider.getToken().subscribe(token -> {
            MethodTrace.enter(94432);
            LoginDataManager.getInstance().loginWithWx(host, token)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ResponseWrapper<LoginResultModel>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            MethodTrace.enter(95203);
                            Logger.error("login error:" + e.getMessage());
                            // Failure goes through the same onItemChanged call as success, using a
                            // new model with dm_error 10002, an empty error_msg and code -1.
                            LoginResultModel model = new LoginResultModel();
                            model.dm_error = 10002;
                            model.error_msg = "";
                            callback.onItemChanged(model, -1);
                            MethodTrace.exit(95203);
                        }

                        @Override
                        public void onNext(ResponseWrapper<LoginResultModel> response) {
                            MethodTrace.enter(95205);
                            deliverResult(response);
                            MethodTrace.exit(95205);
                        }

                        public void deliverResult(ResponseWrapper<LoginResultModel> response) {
                            MethodTrace.enter(95204);
                            // A null response produces no callback at all.
                            if (response != null) {
                                callback.onItemChanged(response.getData(), response.getCode());
                            }
                            MethodTrace.exit(95204);
                        }
                    });
            MethodTrace.exit(94432);
        });
        MethodTrace.exit(94427);
    }
}
