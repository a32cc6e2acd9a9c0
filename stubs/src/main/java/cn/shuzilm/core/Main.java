// Stand-in for cn.shuzilm.core.Main of the Shuzilm (ShuMeng) device-ID SDK (not served here):
// the service is not available, so no query ID (smid) is ever returned.
package cn.shuzilm.core;

import android.content.Context;

public class Main {
    public static void init(Context context, String appKey) {
    }

    public static String getQueryID(Context context, String channel, String message) {
        return null;
    }
}
