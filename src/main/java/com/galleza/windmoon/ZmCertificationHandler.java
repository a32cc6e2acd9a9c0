/*
 * Reads a url from the handler's pageUrl JSON and, when the callback is an Activity, opens that
 * url from it through RouterManager.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** "zmcertification": opens the Zhima certification link the page gives (url) from the page's screen. */
public class ZmCertificationHandler extends JsActionHandler {
    private String url;

    public ZmCertificationHandler(String json, JsListener callback) {
        super(json, callback);
    }

    @Override
    public void refreshAlipayState() {
        try {
            // A missing "url" key gives "" from optString, while text that is not JSON leaves url
            // null; both are skipped when reporting.
            url = new JSONObject(pageUrl).optString("url");
        } catch (JSONException e) {
            url = null;
        }
    }

    @Override
    public void reportAlipayState() {
        // Does nothing unless refreshAlipayState found a url and the callback is an Activity to
        // navigate from.
        if (!TextUtils.isEmpty(url) && callback instanceof Activity) {
            RouterManager.Router.navigate((Activity) callback, url, true);
        }
    }
}
