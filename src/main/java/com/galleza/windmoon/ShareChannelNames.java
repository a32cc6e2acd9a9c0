/*
 * Maps share-channel keys such as "weibo" or "qq" to display labels that are read from string
 * resources on the first lookup. The map is then held in a static reference for the life of the
 * process. Lookups are serialized on the class lock. The class also exposes the resource ID of the
 * share tips text.
 */
package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class ShareChannelNames {
    public static final int defaultTipsResId;
    /**
     * Holds the same resource ID as defaultTipsResId.
     */
    public static final int tipsResId;

    private static final AtomicReference<Map<String, String>> labels;

    static {
        MethodTracer.begin(90444);
        defaultTipsResId = com.quavatro.ingkee.common.R.string.share_tips_content_default;
        tipsResId = defaultTipsResId;
        labels = new AtomicReference<>(null);
        MethodTracer.end(90444);
    }

    private ShareChannelNames() {
    }

    public static String getLabel(String key) {
        String label;
        synchronized (ShareChannelNames.class) {
            MethodTracer.begin(90442);
            // The argument createLabels() runs on every call, but compareAndSet stores a map only
            // while labels is still null, so the first map built is the one that stays in use.
            labels.compareAndSet(null, createLabels());
            // A key that is not one of the five channel names returns null.
            label = labels.get().get(key);
            MethodTracer.end(90442);
        }
        return label;
    }

    private static Map<String, String> createLabels() {
        MethodTracer.begin(90443);
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("weibo", AppContextHolder.getString3(com.quavatro.ingkee.common.R.string.share_sinaweibo));
        hashMap.put("wechat", AppContextHolder.getString3(com.quavatro.ingkee.common.R.string.share_wechat));
        hashMap.put("wxfriends", AppContextHolder.getString3(com.quavatro.ingkee.common.R.string.share_friendcircle));
        hashMap.put("qq", AppContextHolder.getString3(com.quavatro.ingkee.common.R.string.share_qq));
        hashMap.put("qqzone", AppContextHolder.getString3(com.quavatro.ingkee.common.R.string.share_qqzone));
        MethodTracer.end(90443);
        return hashMap;
    }
}
