/*
 * Reads string values from the application's manifest meta-data and keeps them in a static map for
 * the life of the process. The two-argument form takes its context from ContextHolder. Both forms
 * go through queryMetaData, which checks the cache first and queries the PackageManager only on a
 * miss.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

public class MetaDataUtil {
    /**
     * Keyed by metaKey, or by metaKey followed by the suffix. A null value is stored too, so a key
     * absent from the manifest is not looked up again.
     */
    private static final ArrayMap<String, String> metaCache;

    static {
        MethodTracer.enter(92563);
        metaCache = new ArrayMap<>();
        MethodTracer.exit(92563);
    }

    public static String getMetaData(String key, String appendix) {
        MethodTracer.enter(92552);
        String metaData = getMetaData(ContextHolder.getContext(), key, appendix);
        MethodTracer.exit(92552);
        return metaData;
    }

    public static String getMetaData(Context context, String metaKey, String baseUrl) {
        MethodTracer.enter(92555);
        String metaData = queryMetaData(context, metaKey, baseUrl);
        MethodTracer.exit(92555);
        return metaData;
    }

    private static String queryMetaData(Context context, String metaKey, String baseUrl) {
        MethodTracer.enter(92561);
        String metaResult = null;
        PackageManager pm = context.getPackageManager();
        try {
            String cacheKey = baseUrl != null && baseUrl.length() > 0 ? metaKey + baseUrl : metaKey;
            if (metaCache.containsKey(cacheKey)) {
                metaResult = metaCache.get(cacheKey);
                MethodTracer.exit(92561);
                return metaResult;
            }
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the key is absent or does not hold a string. A missing
            // meta-data bundle throws, and the exception lands in the catch.
            metaResult = appInfo.metaData.getString(metaKey);
            // The suffix is part of the cache key but stripped from the stored value
            if (metaResult != null && !TextUtils.isEmpty(baseUrl)) {
                metaResult = metaResult.replace(baseUrl, "");
            }
            metaCache.put(cacheKey, metaResult);
        } catch (Exception e) {
            // Nothing is cached on failure, so the next call queries again, and this call returns
            // null.
            Log.e("IKMetaUtil", "get meta error :" + e.getMessage());
        }
        MethodTracer.exit(92561);
        return metaResult;
    }
}
