/*
 * Builds the close request, which posts the device fingerprint ID, the identity ID and, when
 * present, a checklist result from prefHelper. canRun, onResponse and onError each call
 * clearSessionState, so the stored session ID and session params are emptied whichever of them
 * runs. A reply also stores a comma-joined string of six app-list entries through
 * DeviceInfoManager.
 */
package com.microquation.linkedme.android.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.MethodTrace;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.request.base.ServerRequest;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.DeviceInfo;
import com.microquation.linkedme.android.util.DeviceInfoManager;
import com.microquation.linkedme.android.util.constants.ChecklistKey;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinkedME本地退出请求
 */
public class RegisterCloseRequest extends ServerRequest {


    public RegisterCloseRequest(Context context) {
        super(context, RequestType.RegisterClose.getValue());
        MethodTrace.enter(82530);
        try {
            JSONObject post = new JSONObject();
            post.putOpt(ParamKey.LKME_DF_ID.getKey(), prefHelper.getDeviceFingerPrintID());
            post.putOpt(ParamKey.LKME_IDENTITY_ID.getKey(), prefHelper.getIdentityID());
            // The value is read once into a local so the emptiness check and the put see the same
            // string; TextUtils.isEmpty treats null and "" alike, so neither adds the key.
            final String cleanResult = prefHelper.getAndClearPChklstResult();
            if (!TextUtils.isEmpty(cleanResult)) {
                post.putOpt(ChecklistKey.P_CHKLST_RESULT.getKey(), cleanResult);
            }
            setPostData(post);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // On a JSON failure no body is attached and the inherited isSent flag is raised
            // instead.
            isSent = true;
        }
        MethodTrace.exit(82530);
    }

    /**
     * Rebuilds a request from a stored key and body, skipping the trace calls and body assembly of
     * the other constructor.
     */
    public RegisterCloseRequest(String key, JSONObject body, Context context) {
        super(key, body, context);
    }

    @Override
    public void onError(int errCode, String reason) {
        MethodTrace.enter(82533);
        // A failed close still clears the session, so the local session ends whether or not the
        // server answered.
        clearSessionState();
        MethodTrace.exit(82533);
    }

    @Override
    public void onResponse(ServerResponse resp, LinkedME linkedme) {
        MethodTrace.enter(82532);
        clearSessionState();

        // join six device values with commas and store them
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance(LinkedME.getInstance().getApplicationContext());
        // The result holds six values and five commas, e.g. entries a to f give "a,b,c,d,e,f"; a
        // null String entry would appear as the text null.
        StringBuilder str = new StringBuilder();
        str.append(deviceInfo.getFirstAppListEntry());
        str.append(",");
        str.append(deviceInfo.getSecondAppListEntry());
        str.append(",");
        str.append(deviceInfo.getThirdAppListEntry());
        str.append(",");
        str.append(deviceInfo.getFourthAppListEntry());
        str.append(",");
        str.append(deviceInfo.getFifthAppListEntry());
        str.append(",");
        str.append(deviceInfo.getSixthAppListEntry());
        DeviceInfoManager.getInstance(LinkedME.getInstance().getApplicationContext()).setAppList(str.toString());
        MethodTrace.exit(82532);
    }

    @Override
    public boolean canRun(Context context) {
        MethodTrace.enter(82531);
        clearSessionState();
        // Returns true when the internet permission is missing, after logging a hint, and false
        // otherwise; the session has already been cleared either way.
        if (!super.hasInternetPermission(context)) {
            Log.i(LinkedME.TAG, "无联网权限，请添加联网权限！");
            MethodTrace.exit(82531);
            return true;
        }
        MethodTrace.exit(82531);
        return false;
    }

    /**
     * 清空会话ID和数据
     */
    public void clearSessionState() {
        MethodTrace.enter(82536);
        // Both values are reset to the empty string, not removed.
        prefHelper.setSessionParams("");
        prefHelper.setSessionID("");
        MethodTrace.exit(82536);
    }


    @Override
    public boolean isValid() {
        // Always false, whatever the request's state.
        return false;
    }


}
