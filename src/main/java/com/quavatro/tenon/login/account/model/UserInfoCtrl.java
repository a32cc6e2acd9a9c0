/*
 * Requests a user's profile over HTTP and, by default, stores the returned user in UserManager and
 * posts an event. getUserInfo fills a UserInfoReqParam and pairs it with a ModelResponse typed to
 * UserResultModel. It hands both, plus a callback, to HttpRequester.request and returns the
 * resulting Observable. When no callback is given, UserInfoCallback is used: its onSuccess casts
 * the result back to that ModelResponse, and onUserInfoLoaded updates the cached user. Each nested
 * ParamEntity subclass names its endpoint through the urlKey on its annotation and carries the
 * request fields.
 */
package com.quavatro.tenon.login.account.model;

import android.text.TextUtils;

import com.galleza.windmoon.BaseResponse;
import com.galleza.windmoon.AppContext;
import com.galleza.windmoon.CommonNavigator;
import com.galleza.windmoon.EventBus;
import com.galleza.windmoon.HttpAnnotations;
import com.galleza.windmoon.HttpRequester;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.RequestCallback;
import com.galleza.windmoon.ModelResponse;
import com.galleza.windmoon.ToastUtils;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.tenon.login.R;
import com.quavatro.tenon.login.account.entity.UserResultModel;

import rx.Observable;

public class UserInfoCtrl {

    public static Observable<ModelResponse<UserResultModel>> getUserInfo(RequestCallback<ModelResponse<UserResultModel>> callback, int userId) {
        MethodTracer.enter(94450);
        UserInfoReqParam reqParam = new UserInfoReqParam();
        reqParam.id = userId;
        reqParam.with_album = true;
        ModelResponse<UserResultModel> response = new ModelResponse<>(UserResultModel.class);
        // A caller's own callback replaces the default, so the UserManager update and event 50103
        // then happen only if that callback does them.
        if (callback == null) {
            callback = new UserInfoCallback();
        }
        Observable observable = HttpRequester.request(reqParam, response, callback, (byte) 0);
        MethodTracer.exit(94450);
        return observable;
    }

    /**
     * 获取用户信息
     */
    @HttpAnnotations.Request(builder = InkeDefaultURLBuilder.class, urlKey = "USER_INFO")
    static class UserInfoReqParam extends ParamEntity {
        public int id;
        public boolean with_album = true;

        private UserInfoReqParam() {}
    }

    @HttpAnnotations.Request(builder = InkeDefaultURLBuilder.class, urlKey = "USER_INFO")
    static class UserInfoUpStarParam extends ParamEntity {
        public int id;
        public String req_type;

        private UserInfoUpStarParam() {}
    }

    /**
     * 更新用户信息
     */
    @HttpAnnotations.Request(builder = InkeDefaultURLBuilder.class, urlKey = "USER_UPDATE_INFO")
    static class UpdateUserInfoParam extends ParamEntity {
        public String nick;
        public String portrait;
        public String description;
        public String location;
        public String birth;
        public String verified_reason;
        public Integer verified;
        public Integer gender;

        private UpdateUserInfoParam() {}
    }

    @HttpAnnotations.Request(builder = InkeDefaultURLBuilder.class, urlKey = "USER_UPDATE_PROFILE")
    static class UpdateUserProfileParam extends ParamEntity {
        // 修改类型
        public String optype;
        public String portrait;
        public String album1;
        public String album2;
        public String nick;
        public Integer gender;
        public String birth;
        public String location;
        public String description;
        public String hometown;
        public String emotion;
        public String profession;
        public Integer timbre;
        public Integer verified;
        public String verified_reason;

        private UpdateUserProfileParam() {}
    }

    static class UserInfoCallback implements RequestCallback {
        private UserInfoCallback() {}

        /**
         * Returns without posting when the response or its model is null. A model without a user
         * still posts event 50103, but UserManager is left unchanged.
         */
        public void onUserInfoLoaded(ModelResponse<UserResultModel> request) {
            MethodTracer.enter(93960);
            if (request == null) {
                MethodTracer.exit(93960);
                return;
            }
            final UserResultModel userResultModel = request.getModel();
            if (userResultModel == null) {
                MethodTracer.exit(93960);
                return;
            }
            final UserModel temUserModel = userResultModel.user;
            if (temUserModel != null) {
                UserManager.getInstance().updateUser(temUserModel);
            }

            // This is posted after updateUser, so UserManager already holds the new user by the
            // time the event goes out.
            EventBus.getInstance().post(50103, 1, 0, null);
            MethodTracer.exit(93960);
        }

        @Override
        public void onFailure(int errorCode, String error) {
            MethodTracer.enter(93961);
            // The operation_failure toast shows only when error is empty and CommonNavigator has a
            // message for errorCode. The fixed retry-later toast follows in every case, so both
            // can appear one after the other.
            if (TextUtils.isEmpty(error) && !TextUtils.isEmpty(CommonNavigator.getErrorMessage(errorCode))) {
                ToastUtils.show(AppContext.getString(R.string.operation_failure));
            }
            ToastUtils.show("数据请求失败，请稍后再试～");
            MethodTracer.exit(93961);
        }

        @Override
        public void onSuccess(Object request) {
            MethodTracer.enter(93962);
            // The cast relies on the response being the ModelResponse built in getUserInfo.
            onUserInfoLoaded((ModelResponse<UserResultModel>) request);
            MethodTracer.exit(93962);
        }
    }
}
