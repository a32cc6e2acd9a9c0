package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.bridge.InkeJsLoginModel;

/** "webNeedLogin": the page asks for a login, then for itself (data.url) to be loaded again. */
public class WebNeedLoginHandler extends JsActionHandler {
    private InkeJsLoginModel model;

    public WebNeedLoginHandler(String json, JsListener callback) {
        super(json, callback);
    }

    @Override
    public void refreshAlipayState() {
        model = JsonUtils.fromJson(pageUrl, InkeJsLoginModel.class);
    }

    @Override
    public void reportAlipayState() {
        if (model != null && model.data != null && callback != null) {
            callback.jsLogin(model);
        }
    }
}
