/*
 * Looks up a channel id once per process by reading three values tied to the installed package
 * file and caching them in a static array. It then parses the first non-empty one of the first two
 * as a JSON object. getChannelId is the public entry; it and getCachedChannel both run
 * loadChannels on first use, and the initialized flag is set only after loading finishes. Index 0
 * is preferred, index 1 is its fallback, and index 2 is trimmed but not read by these methods.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelReader {
    private static volatile boolean initialized;
    /**
     * Starts as three nulls, which TextUtils.isEmpty treats as empty, so a failed read falls
     * through to "".
     */
    private static String[] channelValues = new String[3];

    public static String getChannelId(Context context) {
        MethodTrace.enter(77024);
        if (!initialized) {
            loadChannels(context);
            initialized = true;
        }

        // Map.get gives null when the JSON lacks "hume_channel_id", so "" is returned only when
        // there is nothing to parse or parsing fails or yields no keys.
        Map<String, String> channelMap = parseChannelJson(getCachedChannel(context));
        if (channelMap != null && channelMap.size() > 0) {
            String channelId = channelMap.get("hume_channel_id");
            MethodTrace.exit(77024);
            return channelId;
        }
        MethodTrace.exit(77024);
        return "";
    }

    private static String getCachedChannel(Context context) {
        MethodTrace.enter(77025);
        if (!initialized) {
            loadChannels(context);
            initialized = true;
        }

        if (!TextUtils.isEmpty(channelValues[0])) {
            String channel = channelValues[0];
            MethodTrace.exit(77025);
            return channel;
        } else if (!TextUtils.isEmpty(channelValues[1])) {
            String channel = channelValues[1];
            MethodTrace.exit(77025);
            return channel;
        } else {
            MethodTrace.exit(77025);
            return "";
        }
    }

    private static void loadChannels(Context context) {
        MethodTrace.enter(77027);
        String apkPath = getApkPath(context);
        if (TextUtils.isEmpty(apkPath)) {
            channelValues = new String[]{"", "", ""};
            MethodTrace.exit(77027);
            return;
        }

        File apkFile = new File(apkPath);
        // A null result keeps the current array; a non-null one replaces it, so its length may
        // differ from three and the length checks below guard the indexing.
        String[] values = ApkSigningBlockReader.readValues(apkFile, new int[]{-1721342362, 1903654775, 1903654776});
        if (values == null) {
            values = channelValues;
        }
        channelValues = values;
        // Fall back to reading the channel from the file itself when neither block value is present
        if (values.length >= 2 && TextUtils.isEmpty(values[0]) && TextUtils.isEmpty(channelValues[1])) {
            String fallback = ApkCommentReader.readComment(apkFile);
            channelValues[0] = fallback == null ? "" : fallback;
        }

        if (channelValues.length >= 3 && !TextUtils.isEmpty(channelValues[2])) {
            int length = channelValues[2].length();
            // For example "xx1234yy" has length 8 and becomes "1234"; a value of four or fewer
            // characters is cleared.
            if (length > 4) {
                // Strip two characters from each end
                channelValues[2] = channelValues[2].substring(2, length - 2);
            } else {
                channelValues[2] = "";
            }
        }
        MethodTrace.exit(77027);
    }

    private static String getApkPath(Context context) {
        MethodTrace.enter(77028);
        String apkPath = null;

        // Any Throwable here leaves the path null, which loadChannels turns into three empty
        // values.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                apkPath = applicationInfo.sourceDir;
            }
        } catch (Throwable ignored) {
        }
        MethodTrace.exit(77028);

        return apkPath;
    }

    private static Map<String, String> parseChannelJson(String json) {
        MethodTrace.enter(77029);
        if (TextUtils.isEmpty(json)) {
            MethodTrace.exit(77029);
            return null;
        }

        try {
            // Non-string values are stored in their string form via getString; malformed text is
            // caught below and returns null.
            JSONObject object = new JSONObject(json);
            Iterator iterator = object.keys();
            Map<String, String> result = new HashMap<>();

            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                result.put(key, object.getString(key));
            }

            MethodTrace.exit(77029);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(77029);
        return null;
    }
}
