/*
 * Parses the handler's pageUrl text into a WXEmpowerModel in refreshAlipayState and gives that
 * model to the JsListener in reportAlipayState, so reporting before refreshing hands the listener
 * null.
 */
package com.galleza.windmoon;

public class WxCertificationHandler extends JsActionHandler {
    WXEmpowerModel model;
    public WxCertificationHandler(String url, JsListener cb) {
        super(url, cb);
    }
    @Override
    public void refreshAlipayState() {
        Trace.enter(296);
        this.model = JsonHelper.fromJson(this.pageUrl, WXEmpowerModel.class);
        Trace.exit(296);
    }

    @Override
    public void reportAlipayState() {
        Trace.enter(298);
        JsListener cb = this.callback;
        // Does nothing when no callback was given.
        if (cb != null) {
            cb.setWXEmpowerModel(this.model);
        }
        Trace.exit(298);
    }
}
