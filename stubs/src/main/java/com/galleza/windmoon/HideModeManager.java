// Stand-in for the hide-event store of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit buoy window (FloatWindowManager) asks: it keeps each app's saved hide
// mode in memory (source key of the AppInfo); no mode saved is 0, and an app counts as relaunched
// once per saved event.
package com.galleza.windmoon;

import android.content.Context;

import com.huawei.appmarket.component.buoycircle.api.AppInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class HideModeManager {
    private static final HideModeManager INSTANCE = new HideModeManager();
    private final Map<String, Integer> modes = new HashMap<>();
    private final Set<String> seen = new HashSet<>();

    public static HideModeManager getInstance() {
        return INSTANCE;
    }

    public synchronized int getHideMode(Context context, String bizName, String sourceKey) {
        Integer mode = modes.get(sourceKey);
        return mode == null ? 0 : mode;
    }

    public synchronized boolean hasHideEvent(Context context, AppInfo appInfo) {
        return modes.containsKey(appInfo.K0$XI());
    }

    public synchronized void saveHideEvent(Context context, AppInfo appInfo, int mode) {
        modes.put(appInfo.K0$XI(), mode);
        seen.remove(appInfo.K0$XI());
    }

    public synchronized void removeHideEvent(Context context, AppInfo appInfo) {
        modes.remove(appInfo.K0$XI());
    }

    public synchronized boolean isAppRelaunched(Context context, AppInfo appInfo) {
        return seen.add(appInfo.K0$XI());
    }
}
