/*
 * Joins a fixed "H" flag, the event id (empty when null or empty), path, IP and extra info with
 * colons, then Base64-encodes the bytes on one line.
 */
package com.quavatro.ingkee.network.quality.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.galleza.windmoon.MethodTracer;

public class XidUtils {

    public static String genXid(String eventId, String reqPath, String remoteIp, String extraInfo) {
        synchronized (XidUtils.class) {
            MethodTracer.enter(54017);
            String flag = "H";
            String data = flag + ":" + (TextUtils.isEmpty(eventId) ? "" : eventId) + ":" + reqPath + ":" + remoteIp + ":" + extraInfo;
            String base64data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);
            MethodTracer.exit(54017);
            return base64data;
        }
    }
}
