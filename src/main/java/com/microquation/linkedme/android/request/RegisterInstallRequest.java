/*
 * Builds the install request body from DeviceInfo and prefHelper values, and on a reply stores the
 * returned link, identity, close flag, install and session params and device ID. The constructor
 * posts hardware, screen, OS, app-version and referral fields, leaves out several optional strings
 * when they equal "", and adds the click ID only for a non-empty appLink. onResponse clears the
 * stored link-click, external-intent and app-link values, caches install params at most once, and
 * sends a local broadcast when the response carries both session keys. canRun returns true exactly
 * when the internet permission is missing.
 */
package com.microquation.linkedme.android.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.galleza.windmoon.MethodTrace;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.log.LMLogger;
import com.microquation.linkedme.android.request.base.ServerResponse;
import com.microquation.linkedme.android.util.DeviceInfo;
import com.microquation.linkedme.android.util.DeviceInfoManager;
import com.microquation.linkedme.android.util.constants.ParamKey;
import com.microquation.linkedme.android.util.constants.RequestType;
import com.microquation.linkedme.android.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinkedME安装请求
 */

public class RegisterInstallRequest extends InitSessionRequest {


    /**
     * appLink must not be null: it is compared with equals first, and the resulting
     * NullPointerException is not a JSONException, so it would escape the constructor.
     */
    public RegisterInstallRequest(Context context, DeviceInfo deviceInfo, String appLink) {
        super(context, RequestType.RegisterInstall.getValue());
        MethodTrace.enter(82207);
        JSONObject post = new JSONObject();
        try {
            if (!appLink.equals("")) {
                post.put(ParamKey.LinkClickID.getKey(), appLink);
            }
            post.putOpt(ParamKey.LKME_DEVICE_NAME.getKey(),
                    deviceInfo.getDeviceName());
            // The device type is a fixed 12, not read from deviceInfo.
            post.putOpt(ParamKey.LKME_DEVICE_TYPE.getKey(),
                    12);
            post.putOpt(ParamKey.LKME_DEVICE_FINGERPRINT.getKey(),
                    deviceInfo.getDeviceFingerprint());
            // Brand, model, OS and app version are skipped when equal to "";
            // TextUtils.equals(null, "") is false, so a null value reaches putOpt, which drops
            // null values anyway.
            if (!TextUtils.equals(deviceInfo.getDeviceBrand(), ""))
                post.putOpt(ParamKey.LKME_DEVICE_BRAND.getKey(),
                        deviceInfo.getDeviceBrand());
            if (!TextUtils.equals(deviceInfo.getDeviceModel(), ""))
                post.putOpt(ParamKey.LKME_DEVICE_MODEL.getKey(),
                        deviceInfo.getDeviceModel());
            // Bluetooth is reported only on API level 11 and above, while NFC and SIM are always
            // added.
            if (Build.VERSION.SDK_INT >= 11)
                post.putOpt(ParamKey.LKME_HAS_BLUETOOTH.getKey(),
                        deviceInfo.hasBluetooth());
            post.putOpt(ParamKey.LKME_HAS_NFC.getKey(),
                    deviceInfo.hasNfc());
            post.putOpt(ParamKey.LKME_HAS_SIM.getKey(),
                    deviceInfo.hasSim());
            if (!TextUtils.equals(deviceInfo.getOs(), ""))
                post.putOpt(ParamKey.LKME_OS.getKey(),
                        deviceInfo.getOs());
            post.putOpt(ParamKey.LKME_OS_VERSION_INT.getKey(),
                    deviceInfo.getOsVersionInt());
            // The OS version goes out as a String here, alongside the separate int form sent just
            // above.
            post.putOpt(ParamKey.LKME_OS_VERSION.getKey(),
                    String.valueOf(deviceInfo.getOsVersion()));
            // displayMetrics must be non-null; its density in dpi and its height and width in
            // pixels are sent as numbers.
            DisplayMetrics displayMetrics = deviceInfo.getDisplayMetrics();
            post.putOpt(ParamKey.LKME_SCREEN_DPI.getKey(),
                    displayMetrics.densityDpi);
            post.putOpt(ParamKey.LKME_SCREEN_HEIGHT.getKey(),
                    displayMetrics.heightPixels);
            post.putOpt(ParamKey.LKME_SCREEN_WIDTH.getKey(),
                    displayMetrics.widthPixels);
            post.putOpt(ParamKey.LKME_IS_REFERRABLE.getKey(),
                    prefHelper.getIsReferrable());
            post.putOpt(ParamKey.LKME_IS_DEBUG.getKey(),
                    LMLogger.isDebug());
            post.putOpt(ParamKey.LKME_LAT_VAL.getKey(),
                    deviceInfo.getLatVal());
            // external intent uri
            String intentUri = prefHelper.getExternalIntentUri();
            // The external intent URI is added only when non-empty; onResponse later resets it to
            // "".
            if (!intentUri.equals("")) {
                post.putOpt(ParamKey.External_Intent_URI.getKey(), intentUri);
            }
            // AppVersion
            if (!TextUtils.equals(deviceInfo.getAppVersion(), ""))
                post.putOpt(ParamKey.LKME_APP_VERSION.getKey(), deviceInfo.getAppVersion());

            post.putOpt(ParamKey.LKME_APP_VERSION_CODE.getKey(), deviceInfo.getAppVersionCode());
            post.putOpt(ParamKey.LKME_SDK_UPDATE.getKey(), deviceInfo.getSdkUpdate(true));

            setPostData(post);
        } catch (JSONException ex) {
            // A JSONException part-way leaves the body unset, because setPostData runs only after
            // every field is in, and the isSent flag is raised instead.
            ex.printStackTrace();
            isSent = true;
        }
        MethodTrace.exit(82207);
    }

    /**
     * Rebuilds a request from a stored path and body, skipping the trace calls and body assembly.
     */
    public RegisterInstallRequest(String requestPath, JSONObject body, Context context) {
        super(requestPath, body, context);
    }


    @Override
    public boolean isValid() {
        // Always false, whatever the request's state.
        return false;
    }


    /**
     * Errors are ignored: no stored value is cleared or changed.
     */
    @Override
    public void onError(int errCode, String reason) {
    }

    @Override
    public void onResponse(ServerResponse response, LinkedME linkedme) {
        MethodTrace.enter(82209);
        try {
            // Any exception, such as optString throwing on a null body, is caught below and skips
            // every later step, so stored values can end up partly updated.
            JSONObject jsonObject = response.getJsonData();
            // optString yields "" for a missing key, so the stored user URL is then overwritten
            // with an empty string.
            prefHelper.setUserURL(jsonObject.optString(ParamKey.LKME_LINK
                    .getKey()));
            // LkMe 链接参数
            prefHelper.setLinkClickIdentifier("");
            // These resets mean request bodies built later from prefHelper, such as the external
            // intent URI check, no longer carry the values from this launch.
            prefHelper.setExternalIntentUri("");
            prefHelper.setExternalIntentExtra("");
            prefHelper.setAppLink("");
            // Close is enabled only for the integer 1; a missing key defaults to 0, and values
            // such as 2 or -1 also give false.
            prefHelper.setCloseEnable(jsonObject.optInt(ParamKey.LKME_CLOSE_ENABLE
                    .getKey(), 0) == 1);
            prefHelper.setIdentity(jsonObject.optString(ParamKey.LKME_IDENTITY
                    .getKey()));

            // optBoolean is false for a missing or non-boolean value, so install params are
            // considered only when the response reports a clicked link.
            if (jsonObject.optBoolean(ParamKey.LKME_CLICKED_LINKEDME_LINK
                    .getKey())) {
                // Install params are written at most once: an existing non-empty value is kept,
                // and a new one also needs isReferrable to be exactly 1.
                if (!TextUtils.equals(prefHelper.getInstallParams(), "")) {
                    // Do not cache the latest install
                } else if (prefHelper.getIsReferrable() == 1) {
                    // The copy keeps only those of the four listed keys present in the response,
                    // e.g. a response without the params key gives a three-key object.
                    JSONObject installData = new JSONObject(jsonObject,
                            new String[]{
                                    ParamKey.LKME_IS_FIRST_SESSION
                                            .getKey(),
                                    ParamKey.LKME_CLICKED_LINKEDME_LINK
                                            .getKey(),
                                    ParamKey.DeviceFingerprintID.getKey(),
                                    ParamKey.Params.getKey()});
                    prefHelper.setInstallParams(installData.toString());
                }
            }

            // Session params need both the first-session and clicked keys present, whatever their
            // values; otherwise any stored session params are cleared.
            if (jsonObject.has(ParamKey.LKME_IS_FIRST_SESSION.getKey()) && jsonObject.has(ParamKey.LKME_CLICKED_LINKEDME_LINK
                    .getKey())) {
                JSONObject sessionData = new JSONObject(jsonObject,
                        new String[]{
                                ParamKey.LKME_IS_FIRST_SESSION
                                        .getKey(),
                                ParamKey.LKME_CLICKED_LINKEDME_LINK
                                        .getKey(),
                                ParamKey.DeviceFingerprintID.getKey(),
                                ParamKey.Params.getKey()});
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

            // Setting the device ID
            DeviceInfoManager.getInstance(LinkedME.getInstance().getApplicationContext()).setDeviceId(jsonObject.optString(ParamKey.LKME_DEVICE_ID
                    .getKey()));

            // setAppListUd and setLcUd run last, so they are reached only if every earlier step
            // succeeded.
            prefHelper.setAppListUd();
            prefHelper.setLcUd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(82209);
    }

    @Override
    public boolean canRun(Context context) {
        MethodTrace.enter(82212);
        // blocked is true only when the internet permission is missing, and that is the value
        // canRun returns.
        boolean blocked = !super.hasInternetPermission(context);
        MethodTrace.exit(82212);
        return blocked;
    }

}
