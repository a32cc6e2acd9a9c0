/*
 * Implements the JS action handler so that reporting Alipay state closes the page through the
 * JsListener callback, while refreshing the state does nothing.
 */
package com.galleza.windmoon;

public class AlipayCloseListener extends JsActionHandler {

    private static final String TAG;

    static {
        Trace.enter(277);
        TAG = AlipayCloseListener.class.getSimpleName();
        Trace.exit(277);
    }

    public AlipayCloseListener(String url, JsListener callback) {
        super(url, callback);
    }

    @Override
    public void reportAlipayState() {
        Trace.enter(275);
        // With no callback, the report is silently skipped.
        if (callback != null) {
            callback.jsClosePage();
        }
        Trace.exit(275);
    }

    @Override
    public void refreshAlipayState() {

    }



}
