// Stand-in for com.microquation.linkedme.android.util.DeviceInfoManager of the LinkedME deep-link SDK (not
// served here): the one DeviceInfo of the process.
package com.microquation.linkedme.android.util;

import android.content.Context;

public class DeviceInfoManager {
    private static DeviceInfo instance;

    public static synchronized DeviceInfo getInstance(Context context) {
        if (instance == null) instance = new DeviceInfo(context);
        return instance;
    }
}
