/*
 * Builds the open request body from DeviceInfo and prefHelper, and on a reply updates the stored
 * identity, close flag, install params and session params. The constructor posts a smaller field
 * set than the install request: device type and model, fingerprint and identity IDs, referral, app
 * and OS versions, debug state, the getLatVal value, the external intent URI when non-empty, and
 * the getDeviceUpdate value. onResponse follows the install handling but stores no user URL or
 * device ID, and in debug mode can send a second local broadcast for test URLs. canRun returns
 * true exactly when the internet permission is missing.
 */
package com.microquation.linkedme.android.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.log.LMLogger;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.DeviceInfo;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;
import com.microquation.linkedme.android.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * LinkedME 打开请求
 */
public class RegisterOpenRequest extends InitSessionRequest {


    public RegisterOpenRequest(Context context, DeviceInfo deviceInfo) {
        super(context, RequestType.RegisterOpen.getValue());
        MethodTrace.enter(82608);
        JSONObject post = new JSONObject();
        try {
            // the security key is read but not sent
            prefHelper.getSecurityKey();

            // The device type is the same fixed 12 used by the install request.
            post.putOpt(ParamKey.LKME_DEVICE_TYPE.getKey(),
                    12);
            // Unlike the install request, the model is put even when empty; only a null model is
            // dropped by putOpt.
            post.putOpt(ParamKey.LKME_DEVICE_MODEL.getKey(),
                    deviceInfo.getDeviceModel());
            post.putOpt(ParamKey.LKME_DF_ID.getKey(),
                    prefHelper.getDeviceFingerPrintID());
            post.putOpt(ParamKey.LKME_IDENTITY_ID.getKey(),
                    prefHelper.getIdentityID());
            post.putOpt(ParamKey.LKME_IS_REFERRABLE.getKey(),
                    prefHelper.getIsReferrable());
            if (!TextUtils.equals(deviceInfo.getAppVersion(), ""))
                post.putOpt(ParamKey.LKME_APP_VERSION.getKey(),
                        deviceInfo.getAppVersion());

            post.putOpt(ParamKey.LKME_APP_VERSION_CODE.getKey(), deviceInfo.getAppVersionCode());
            // The OS version is passed as getOsVersion returns it, without the String.valueOf
            // conversion the install request applies.
            post.putOpt(ParamKey.LKME_OS_VERSION.getKey(), deviceInfo.getOsVersion());
            post.putOpt(ParamKey.LKME_SDK_UPDATE.getKey(), deviceInfo.getSdkUpdate(true));

            // OS Infor
            if (!TextUtils.equals(deviceInfo.getOs(), "")) {
                post.putOpt(ParamKey.LKME_OS.getKey(), deviceInfo.getOs());
            }

            //Debug
            post.putOpt(ParamKey.LKME_IS_DEBUG.getKey(),
                    LMLogger.isDebug());

            post.putOpt(ParamKey.LKME_LAT_VAL.getKey(),
                    deviceInfo.getLatVal());

            // ExternalIntent uri
            String intentUri = prefHelper.getExternalIntentUri();
            // The external intent URI is added only when non-empty; onResponse later resets it to
            // "".
            if (!intentUri.equals("")) {
                post.putOpt(ParamKey.External_Intent_URI.getKey(), intentUri);
            }

            post.putOpt(ParamKey.LKME_DEVICE_UPDATE.getKey(), deviceInfo.getDeviceUpdate());
            setPostData(post);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // On a JSON failure no body is attached and the inherited isSent flag is raised
            // instead.
            isSent = true;
        }
        MethodTrace.exit(82608);
    }

    /**
     * Rebuilds a request from a stored path and body, skipping the trace calls and body assembly.
     */
    public RegisterOpenRequest(String requestPath, JSONObject body, Context context) {
        super(requestPath, body, context);
    }

    /**
     * Errors are ignored: no stored value is cleared or changed.
     */
    @Override
    public void onError(int errCode, String reason) {
    }

    @Override
    public void onResponse(ServerResponse response, LinkedME linkedme) {
        MethodTrace.enter(82610);
        try {
            // The four resets here do not read jsonObject, so they still happen when the body is
            // null and the later optString throws.
            prefHelper.setLinkClickIdentifier("");
            JSONObject jsonObject = response.getJsonData();
            prefHelper.setExternalIntentUri("");
            prefHelper.setExternalIntentExtra("");
            prefHelper.setAppLink("");

            // Save Identity
            prefHelper.setIdentity(jsonObject.optString(ParamKey.LKME_IDENTITY
                    .getKey()));
            // Close is enabled only for the integer 1; a missing key defaults to 0 and gives
            // false.
            prefHelper.setCloseEnable(jsonObject.optInt(ParamKey.LKME_CLOSE_ENABLE
                    .getKey(), 0) == 1);

            if (jsonObject.optBoolean(ParamKey.LKME_CLICKED_LINKEDME_LINK
                    .getKey())) {
                // Install params are written at most once: an existing non-empty value is kept,
                // and a new one also needs isReferrable to be exactly 1.
                if (!TextUtils.equals(prefHelper.getInstallParams(), "")) {
                    // Do not cache the latest install
                } else if (prefHelper.getIsReferrable() == 1) {
                    // Unlike the install request, this copy leaves out the device fingerprint ID
                    // key, while the session copy below keeps it.
                    JSONObject installData = new JSONObject(jsonObject,
                            new String[]{
                                    ParamKey.LKME_IS_FIRST_SESSION
                                            .getKey(),
                                    ParamKey.LKME_CLICKED_LINKEDME_LINK
                                            .getKey(),
                                    ParamKey.Params.getKey()});
                    prefHelper.setInstallParams(installData.toString());
                }
            }

            // Session params need both the first-session and clicked keys present; otherwise any
            // stored session params are cleared.
            if (jsonObject.has(ParamKey.LKME_IS_FIRST_SESSION.getKey()) && jsonObject.has(ParamKey.LKME_CLICKED_LINKEDME_LINK
                    .getKey())) {
                JSONObject sessionData = new JSONObject(jsonObject,
                        new String[]{
                                ParamKey.LKME_IS_FIRST_SESSION
                                        .getKey(),
                                ParamKey.LKME_CLICKED_LINKEDME_LINK
                                        .getKey(),
                                ParamKey.DeviceFingerprintID.getKey(),
                                ParamKey.Params.getKey()
                        });
                prefHelper.setSessionParams(sessionData.toString());
                // This local broadcast with code 40204 goes out only when session params were just
                // stored.
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                intent.putExtra("code", 40204);
                LocalBroadcastManager.getInstance(LinkedME.getInstance().getApplicationContext()).sendBroadcast(intent);
            } else {
                prefHelper.setSessionParams("");

            }
            // Handle the is test url
            if (LMLogger.isDebug()) {
                // The code 40202 broadcast is sent only in debug mode and only when the response
                // marks a test URL, so one reply can produce both broadcasts.
                boolean isTest = jsonObject
                        .optBoolean(ParamKey.LKME_IS_TEST_URL.getKey());
                if (isTest) {
                    Intent intent = new Intent();
                    intent.setAction("cc.linkedme.linkpage.MAIN_ACTION");
                    intent.putExtra("code", 40202);
                    LocalBroadcastManager.getInstance(LinkedME.getInstance().getApplicationContext()).sendBroadcast(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(82610);
    }

    @Override
    public boolean isValid() {
        // Always false, whatever the request's state.
        return false;
    }

    @Override
    public boolean canRun(Context context) {
        MethodTrace.enter(82613);
        // blocked is true only when the internet permission is missing, and that is the value
        // canRun returns.
        boolean blocked = !super.hasInternetPermission(context);
        MethodTrace.exit(82613);
        return blocked;
    }

}
