/*
 * Picks a JsActionHandler for a JSON message by reading its "action" field and building the
 * matching handler from the raw JSON and the listener. createHandler delegates to resolveHandler,
 * which calls parseAction and then compares the action with a fixed set of names. Input that has
 * an unknown action, or that cannot be parsed, yields null.
 */
package com.galleza.windmoon;

import org.json.JSONException;
import org.json.JSONObject;

public class JsActionHandlerFactory {

    public JsActionHandler createHandler(String jsonData, JsListener callback) {
        MethodTrace.enter(290);
        // Null comes back when the action is missing, unknown or unparsable, so callers must check
        // it before use.
        JsActionHandler store = resolveHandler(jsonData, callback);
        MethodTrace.exit(290);
        return store;
    }

    private JsActionHandler resolveHandler(String jsonData, JsListener callback) {
        MethodTrace.enter(294);
        JsActionHandler store = null;
        String action = parseAction(jsonData);
        // The first six names are matched case-sensitively and the rest with equalsIgnoreCase, so
        // "JSPAY" finds no handler but "SETTITLE" reaches SliderFadeColorParams.
        if ("setTitleRightButton".equals(action)) {
            store = new DiameterParams(jsonData, callback);
        } else if ("shareUrl".equals(action)) {
            store = new RefreshLayoutParams(jsonData, callback);
        } else if ("updatePreData".equals(action)) {
            store = new UpdateLivePreInfoHandler(jsonData, callback);
        } else if ("JSClosePage".equals(action)) {
            store = new AlipayCloseListener(jsonData, callback);
        } else if ("jsPay".equals(action)) {
            store = new PayModelParams(jsonData, callback);
        } else if ("followAnchor".equals(action)) {
            store = new setParallaxDistance(jsonData, callback);
        } else if ("shareRedPocketImage".equalsIgnoreCase(action)) {
            store = new ColorSchemeParams(jsonData, callback);
        } else if ("webNeedLogin".equalsIgnoreCase(action)) {
            store = new WebNeedLoginHandler(jsonData, callback);
        } else if ("bindPhone".equalsIgnoreCase(action)) {
            store = new BindPhoneHandler(jsonData, callback);
        } else if ("isAlipayInstalled".equalsIgnoreCase(action)) {
            store = new AlipayInstalledHandler(jsonData, callback);
        } else if ("performIdcertificationInfo".equalsIgnoreCase(action)) {
            store = new IdCertificationInfoHandler(jsonData, callback);
        } else if ("zmcertification".equalsIgnoreCase(action)) {
            store = new ZmCertificationHandler(jsonData, callback);
        } else if ("setTitle".equalsIgnoreCase(action)) {
            store = new SliderFadeColorParams(jsonData, callback);
        } else if ("openlink".equalsIgnoreCase(action)) {
            store = new LinkStateParams(jsonData, callback);
        } else if ("wxcertification".equalsIgnoreCase(action)) {
            store = new WxCertificationHandler(jsonData, callback);
        }
        MethodTrace.exit(294);
        return store;
    }

    private static String parseAction(String json) {
        MethodTrace.enter(295);
        // A parse failure leaves this initial value, which none of the action names in
        // resolveHandler match.
        String result = "";
        try {
            JSONObject object = new JSONObject(json);
            result = object.optString("action");
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            MethodTrace.exit(295);
            return result;
        }
    }
}
