// Stand-in for com.microquation.linkedme.android.request.LinkCreateRequest of the LinkedME deep-link SDK
// (not served here), the LC request that sends the given body; on an answer the send time is kept.
// In src/main/java since it extends the SDK copy's own ServerRequest.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.constants.RequestType;

import org.json.JSONObject;

public class LinkCreateRequest extends ServerRequest {

    public LinkCreateRequest(JSONObject postData, Context context) {
        super(RequestType.LC.getValue(), postData, context);
    }

    public LinkCreateRequest(String path, JSONObject body, Context context) {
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
        prefHelper.setLcUd();
    }
}
