// Stand-in for cn.jpush.android.local.JPushConstants of the JPush SDK (cn.jiguang.sdk:jpush, not served here): the application context that
// JPushInterface.init records.
package cn.jpush.android.local;

import android.content.Context;

public class JPushConstants {
    public static Context mApplicationContext;
}
