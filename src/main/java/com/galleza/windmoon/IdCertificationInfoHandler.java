/*
 * Reads a status from the handler's JSON, then opens UserIdCardActivity for the signed-in uid.
 * refreshAlipayState has to run before reportAlipayState; otherwise status keeps its default of 0.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;

import com.galleza.soulmatch.user.idcard.UserIdCardActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "performIdcertificationInfo": opens the current user's ID card page, in the state the page gives
 * (data.status, 0 when absent).
 */
public class IdCertificationInfoHandler extends JsActionHandler {
    private int status;

    public IdCertificationInfoHandler(String json, JsListener callback) {
        super(json, callback);
    }

    /**
     * pageUrl is parsed as JSON; {"data":{"status":2}} gives 2, and malformed text or a missing
     * data object gives 0.
     */
    @Override
    public void refreshAlipayState() {
        try {
            JSONObject data = new JSONObject(pageUrl).optJSONObject("data");
            status = data == null ? 0 : data.optInt("status");
        } catch (JSONException e) {
            status = 0;
        }
    }

    @Override
    public void reportAlipayState() {
        // Uses the callback as the context when it is an Activity; otherwise the application
        // context is used.
        Context context = callback instanceof Activity ? (Activity) callback : AppContextHolder.getContext();
        new UserIdCardActivity.IntentStarter(context, UserManager.ins().getUid(), status).start(null);
    }
}
