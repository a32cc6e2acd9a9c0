// Stand-in for com.sdk.base.module.manager.SDKManager of China Unicom's 2.x login SDK (com.sdk, not served here): settings with no SDK to apply them to.
package com.sdk.base.module.manager;

import android.content.Context;

public class SDKManager {
    public static void setUseCache(boolean useCache) {
    }

    public static void setDebugHead(boolean debugHead) {
    }

    public static void setTestHost(String host) {
    }

    public static void init(Context context, String appId, String appSecret) {
    }
}
