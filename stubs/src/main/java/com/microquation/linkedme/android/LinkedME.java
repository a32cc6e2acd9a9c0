// Stand-in for com.microquation.linkedme.android.LinkedME of the LinkedME deep-link SDK (not
// served here): it keeps the app key and context, but with no LinkedME service no link is ever
// resolved, so the deep-link listener is never called.
package com.microquation.linkedme.android;

import android.content.Context;

import com.microquation.linkedme.android.callback.LMDLResultListener;
import com.microquation.linkedme.android.log.LMLogger;

public class LinkedME {
    public static final String TAG = "LinkedME";

    private static LinkedME instance;

    private final Context applicationContext;
    private final String appKey;

    private LinkedME(Context context, String appKey) {
        this.applicationContext = context.getApplicationContext();
        this.appKey = appKey;
    }

    public static synchronized LinkedME getInstance(Context context, String appKey) {
        if (instance == null) instance = new LinkedME(context, appKey);
        return instance;
    }

    public static synchronized LinkedME getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setDebug() {
        LMLogger.setDebug(true);
    }

    public void setImmediate(boolean immediate) {
    }

    public void setHandleActivity(String activityName) {
    }

    public void setDeepLinkListener(LMDLResultListener listener) {
    }
}
