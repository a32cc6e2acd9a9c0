/*
 * Consumes the login layout response and stores a layout number through
 * LoginModel.saveLoginLayout. onError and onCompleted do nothing, so a failed request leaves the
 * stored layout unchanged.
 */
package com.quavatro.tenon.login.model;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ModelResponse;
import com.quavatro.tenon.login.entity.LoginLayoutElement;
import com.quavatro.tenon.login.entity.LoginLayoutModel;

import java.util.List;

import rx.Subscriber;

/**
 * 登录页面布局解析
 */
final class LoginLayoutSubscriber extends Subscriber {

    @Override
    public void onNext(Object o) {
        MethodTrace.enter(95116);
        // Unchecked cast: an item of any other type throws ClassCastException here.
        applyLayout((ModelResponse<LoginLayoutModel>) o);
        MethodTrace.exit(95116);
    }

    public void applyLayout(ModelResponse<LoginLayoutModel> model) {
        MethodTrace.enter(95115);
        if (model == null || !model.isSuccess()) {
            MethodTrace.exit(95115);
            return;
        }
        LoginLayoutModel layoutModel = model.getData();
        if (null == layoutModel) {
            MethodTrace.exit(95115);
            return;
        }
        List<LoginLayoutElement> list = layoutModel.getResponse();
        if (null == list || list.size() == 0) {
            MethodTrace.exit(95115);
            return;
        }
        // layout carries over between elements, and a save happens on every element, so the last
        // write wins. For example, [login layout 2, other] saves 2 twice, and a login layout of 5
        // is clamped to 0.
        int layout = 0;
        for (LoginLayoutElement element : list) {
            if (null != element && LoginLayoutModel.TYPE_LOGIN.equals(element.getType())) {
                layout = element.getLayout();
            }
            if (layout < 0 || layout > 3) {
                layout = 0;
            }
            LoginModel.saveLoginLayout(layout);
        }
        MethodTrace.exit(95115);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
