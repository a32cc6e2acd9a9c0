// Stand-in for the renamed cn.com.chinatelecom.account.api.util.ReqIds of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): request ids and
// the client description sent with them.
package cn.com.chinatelecom.account.api.util;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class ReqIds {
    public static String create() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String clientInfo(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
}
