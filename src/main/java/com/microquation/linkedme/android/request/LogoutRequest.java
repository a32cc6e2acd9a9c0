// Stand-in for com.microquation.linkedme.android.request.LogoutRequest of the LinkedME deep-link SDK
// (not served here), the request that sends the app list; on an answer the send time is kept. In
// src/main/java since it extends the SDK copy's own ServerRequest.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRequest extends ServerRequest {

    public LogoutRequest(Context context) {
        super(context, RequestType.APPList.getValue());
        try {
            setPostData(new JSONObject().putOpt(ParamKey.LKME_IDENTITY_ID.getKey(), prefHelper.getIdentityID()));
        } catch (JSONException e) {
            isSent = true;
        }
    }

    public LogoutRequest(String path, JSONObject body, Context context) {
        super(path, body, context);
    }

    @Override
    public boolean canRun(Context context) {
        return !hasInternetPermission(context);
    }

    @Override
    public boolean isValid() {
        return false;
    }

    @Override
    public void onError(int statusCode, String message) {
    }

    @Override
    public void onResponse(ServerResponse resp, LinkedME linkedME) {
        prefHelper.setAppListUd();
    }
}
