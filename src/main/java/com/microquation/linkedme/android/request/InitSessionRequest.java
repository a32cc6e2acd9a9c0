// Stand-in for com.microquation.linkedme.android.request.InitSessionRequest of the LinkedME deep-link SDK
// (not served here): the base of the install and open requests, which start a session. In
// src/main/java since it extends the SDK copy's own ServerRequest.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.request.base.ServerRequest;

import org.json.JSONObject;

public abstract class InitSessionRequest extends ServerRequest {

    public InitSessionRequest(Context context, String path) {
        super(context, path);
    }

    public InitSessionRequest(String path, JSONObject body, Context context) {
        super(path, body, context);
    }
}
