// Stand-in for com.netease.mobsec.WatchMan of NetEase's mobsec SDK (not served here): the
// anti-cheat service is not available, so init reports failure and every token comes back empty.
package com.netease.mobsec;

import android.content.Context;

public class WatchMan {
    private static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "WatchMan not available";

    public static void init(Context context, String productId, WatchManConf conf, InitCallback callback) {
        if (callback != null) callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
    }

    public static void getToken(GetTokenCallback callback) {
        if (callback != null) callback.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, "");
    }

    public static void setSeniorCollectStatus(boolean on) {
    }
}
