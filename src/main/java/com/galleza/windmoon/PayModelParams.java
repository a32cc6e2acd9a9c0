/*
 * Parses the inherited pageUrl string into an InkeJavaScriptPayModel kept in payModel. Its report
 * step has an empty body, so the parsed model is not forwarded anywhere.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.common.widget.webkit.bridge.model.InkeJavaScriptPayModel;

public class PayModelParams extends JsActionHandler {

    private InkeJavaScriptPayModel payModel;

    public PayModelParams(String empty, JsListener bridgeCallback) {
        super(empty, bridgeCallback);
    }

    @Override
    public void refreshAlipayState() {
        MethodTrace.enter(292);
        this.payModel = JsonUtils.fromJson(pageUrl, InkeJavaScriptPayModel.class);
        MethodTrace.exit(292);
    }

    @Override
    public void reportAlipayState() {
    }

    /**
     * Holds the simple class name, assigned once in the static block below.
     */
    private static final String TAG;

    static {
        MethodTrace.enter(293);
        TAG = PayModelParams.class.getSimpleName();
        MethodTrace.exit(293);
    }
}
