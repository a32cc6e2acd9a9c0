// Stand-in for com.microquation.linkedme.android.request.CreditRequest of the LinkedME deep-link SDK
// (not served here), the GAL request that names how the device id was taken. In src/main/java since
// it extends the SDK copy's own ServerRequest.
package com.microquation.linkedme.android.request;

import android.content.Context;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditRequest extends ServerRequest {

    public CreditRequest(Context context, String equipmentIdMethod) {
        super(context, RequestType.GAL.getValue());
        try {
            setPostData(new JSONObject().putOpt(ParamKey.LKME_IDENTITY_ID.getKey(), prefHelper.getIdentityID())
                    .putOpt("equipment_id_method", equipmentIdMethod));
        } catch (JSONException e) {
            isSent = true;
        }
    }

    public CreditRequest(String path, JSONObject body, Context context) {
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
    }
}
