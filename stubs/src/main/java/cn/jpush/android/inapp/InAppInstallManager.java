// Stand-in for the renamed cn.jpush.android.inapp.InAppInstallManager of the JPush SDK (cn.jiguang.sdk:jpush, not served here): no JPush service
// follows installs, so no install timer runs.
package cn.jpush.android.inapp;

import android.content.Context;

public class InAppInstallManager {
    public static boolean checkInstallSource;

    public static void startAppTimer(Context context, String messageId, String packageName) {
    }
}
