// Stand-in for com.xiaomi.mipush.sdk.Logger of the MiPush SDK (not served here): no SDK logs anything.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
