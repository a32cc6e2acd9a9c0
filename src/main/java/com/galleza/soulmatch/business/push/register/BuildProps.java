/*
 * Describes the device: getRomInfo builds a RomInfo once from Build brand and model plus a ROM
 * name and version from detectRomPair, then caches it. detectRomPair asks getProp for each vendor
 * version property in turn. getProp tries SystemProperties by reflection, then the getprop
 * command, and caches every answer. RomInfo also records whether the OPPO push channel is active
 * at the moment it is built.
 */
package com.galleza.soulmatch.business.push.register;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.galleza.windmoon.ExtraPushReceiver;
import com.galleza.windmoon.GlobalContext;
import com.galleza.windmoon.CloseUtils;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.OSHelper;
import com.galleza.windmoon.ViewParam;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BuildProps {

    public static final class RomInfo implements ProguardKeep{
        public final String brand;
        public final String model;
        public final String rom;
        public final String version;
        /**
         * 1 only on OPPO devices when the OPPO push channel is active for the application,
         * otherwise 0.
         */
        public final int support_opush;

        private RomInfo(String brand, String model, String rom, String version) {
            MethodTrace.enter(856);
            this.brand = brand;
            this.model = model;
            this.rom = rom;
            this.version = version;
            // Evaluated once per RomInfo, and getRomInfo caches the instance, so later changes in
            // the push channel's state are not reflected.
            if (OSHelper.INSTANCE.isOppo()) {
                support_opush = ExtraPushReceiver.isActive(GlobalContext.getApplication()) ? 1 : 0;
            } else {
                support_opush = 0;
            }
            MethodTrace.exit(856);
        }

        @Override
        public String toString() {
            MethodTrace.enter(860);
            String text = "RomInfo{" +
                    "brand='" + brand + '\'' +
                    ", model='" + model + '\'' +
                    ", rom='" + rom + '\'' +
                    ", version='" + version + '\'' +
                    ", support_opush='" + support_opush + '\'' +
                    '}';
            MethodTrace.exit(860);
            return text;
        }
    }

    static {
        MethodTrace.enter(861);
        MethodTrace.exit(861);
    }

    /**
     * Volatile so that an instance written by one thread is seen fully built by others. There is
     * no lock, so concurrent first calls may each build a RomInfo, and the last write stays.
     */
    private static volatile RomInfo cachedRomInfo = null;

    public static RomInfo getRomInfo() {
        MethodTrace.enter(837);
        if (cachedRomInfo != null) {
            RomInfo romInfo = cachedRomInfo;
            MethodTrace.exit(837);
            return romInfo;
        }
        String brand = Build.BRAND;
        String model = Build.MODEL;
        Pair<String, String> result = detectRomPair();
        String rom = result.first;
        String version = result.second;
        cachedRomInfo = new RomInfo(brand, model, rom, version);

        RomInfo romInfo = cachedRomInfo;
        MethodTrace.exit(837);
        return romInfo;
    }

    private static Pair<String, String> detectRomPair() {
        MethodTrace.enter(842);
        // The first property with a non-empty value wins. Which property is tried first depends on
        // the map that ViewParam.toMap returns.
        Map<String, String> romPropMap = ViewParam.toMap(
                ViewParam.newPair("ro.build.version.emui", "EMUI"),
                ViewParam.newPair("ro.miui.ui.version.name", "MIUI"),
                ViewParam.newPair("ro.build.version.opporom", "OPPO"),
                ViewParam.newPair("ro.vivo.os.version", "VIVO"));

        // The map goes from property name to ROM label, and the returned pair flips it to label,
        // then value. For example, if ro.miui.ui.version.name reads "V12", the result is ("MIUI",
        // "V12").
        for (Map.Entry<String, String> entry : romPropMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            String prop = getProp(key);
            if (!TextUtils.isEmpty(prop)) {
                Pair<String, String> pair = ViewParam.newPair(value, prop);
                MethodTrace.exit(842);
                return pair;
            }
        }
        // No vendor property was found, so it falls back to plain Android with the API level; SDK
        // 30 gives ("ANDROID", "V30").
        Pair<String, String> pair = ViewParam.newPair("ANDROID", "V" + Build.VERSION.SDK_INT);
        MethodTrace.exit(842);
        return pair;
    }

    /**
     * Keyed by property name. Empty and null results are cached too, so a property that is absent
     * is probed only once.
     */
    private static final Map<String, String> propCache = new HashMap<>();

    private static final Object lock = new Object();

    public static String getProp(final String propertyName) {
        MethodTrace.enter(848);
        // The lock covers only the cache and the lookups run outside it, so two threads may probe
        // the same name at once and the later put wins.
        synchronized (lock) {
            // containsKey is used rather than a null check, so a null cached from the getprop
            // fallback still counts as a hit.
            if (propCache.containsKey(propertyName)) {
                String cached = propCache.get(propertyName);
                MethodTrace.exit(848);
                return cached;
            }
        }
        String prop = getSystemProperty(propertyName);
        if (TextUtils.isEmpty(prop)) {
            prop = readPropFromGetprop(propertyName);
        }
        synchronized (lock) {
            propCache.put(propertyName, prop);
        }
        MethodTrace.exit(848);
        return prop;
    }

    private static String getSystemProperty(String propertyName) {
        MethodTrace.enter(850);
        String value;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method getMethod = clz.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, hence the null receiver. The "" default makes a
            // missing property come back empty, and any reflection failure also yields "".
            value = (String) getMethod.invoke(null, propertyName, "");
        } catch (Exception e) {
            e.printStackTrace();
            value = "";
            MethodTrace.exit(850);
            return value;
        }
        MethodTrace.exit(850);
        return value;
    }

    private static String readPropFromGetprop(String propertyName) {
        MethodTrace.enter(855);
        BufferedReader input = null;
        Process process = null;
        String line = "";
        try {
            Runtime runtime = Runtime.getRuntime();
            process = runtime.exec("getprop " + propertyName);
            // Waits for the command to finish before reading. Only the first output line is
            // returned: null if there is no output at all, and "" if exec or the wait throws.
            process.waitFor();
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            line = input.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeQuietly(input);
            if (process != null) {
                process.destroy();
            }
            MethodTrace.exit(855);
        }
        return line;
    }
}
