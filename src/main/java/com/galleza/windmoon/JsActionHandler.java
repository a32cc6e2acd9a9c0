/*
 * Base for handlers that keep a page URL and a JsListener callback and must implement refreshing
 * and reporting Alipay state.
 */
package com.galleza.windmoon;

public abstract class JsActionHandler
{
    protected JsListener callback;
    protected String pageUrl;
    
    public JsActionHandler(final String pageUrl, final JsListener callback) {
        this.pageUrl = pageUrl;
        this.callback = callback;
    }
    
    public abstract void refreshAlipayState();
    
    public abstract void reportAlipayState();
}
