/*
 * Collects memory figures for the device and for this process through ActivityManager. Device RAM
 * figures are read fresh on each call into a new RamMemoryInfo. The process PSS breakdown is
 * cached in one shared PssInfo that is refreshed at most once every 30 seconds. getPssPersent
 * combines the two into an integer percentage of total RAM used by this process.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.utilities.SDKToolkit;

public class MemDetail {
    private static final String tag = "MemDetail";
    /**
     * Minimum gap in milliseconds between PSS queries; within this window the cached object is
     * returned unchanged.
     */
    private static final long THRESDHOLD = 30000;
    /**
     * Starts at 0 so that the first getAppPssInfo call always queries.
     */
    private static volatile long timeStamp = 0;

    /**
     * One instance for the whole class lifetime; each refresh overwrites its fields in place, so
     * every caller holds the same object.
     */
    private static PssInfo pssInfo;

    static {
        MethodTracer.enter(106394);
        pssInfo = new PssInfo();
        MethodTracer.exit(106394);
    }

    /**
     * Returns null when no context or ActivityManager is available; totalMem comes from a second
     * query and is -1 when it cannot be read.
     */
    public static RamMemoryInfo getRamMemoryInfo(Context context) {
        MethodTracer.enter(106385);
        if (context == null) {
            MethodTracer.exit(106385);
            return null;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            MethodTracer.exit(106385);
            return null;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        RamMemoryInfo rmi = new RamMemoryInfo();
        rmi.availMem = mi.availMem;
        rmi.isLowMemory = mi.lowMemory;
        rmi.lowMemThreshold = mi.threshold;
        rmi.totalMem = (getRamTotalMem(context));
        MethodTracer.exit(106385);
        return rmi;
    }

    /**
     * MemoryInfo.totalMem exists only from API 16, so older devices get -1, as do a null context
     * or a missing service.
     */
    @TargetApi(16)
    private static long getRamTotalMem(Context context) {
        MethodTracer.enter(106386);
        if (context == null) {
            MethodTracer.exit(106386);
            return -1;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                MethodTracer.exit(106386);
                return -1;
            }
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            long totalMem = mi.totalMem;
            MethodTracer.exit(106386);
            return totalMem;
        }
        MethodTracer.exit(106386);
        return -1;
    }

    public static PssInfo getAppPssInfo() {
        MethodTracer.enter(106389);
        // The timestamp is written before the query, so if the service is missing this call
        // returns null, but calls within the next 30 seconds get the cached object.
        if (System.currentTimeMillis() - timeStamp < THRESDHOLD) {
            MethodTracer.exit(106389);
            return pssInfo;
        }
        timeStamp = System.currentTimeMillis();
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) SDKToolkit.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // Only this process's pid is passed, so the result has a single element.
            Debug.MemoryInfo[] mi = am.getProcessMemoryInfo(new int[]{
                    pid
            });
            pssInfo.totalPss = mi[0].getTotalPss();
            pssInfo.dalvikPss = mi[0].dalvikPss;
            pssInfo.nativePss = mi[0].nativePss;
            pssInfo.otherPss = mi[0].otherPss;
            Log.d(tag, "get mem dalvik:" + pssInfo.dalvikPss + "native :" + pssInfo.nativePss + " app:" + pssInfo.totalPss);

            MethodTracer.exit(106389);
            return pssInfo;

        }

        MethodTracer.exit(106389);
        return null;
    }

    public static String getPssPersent() {
        MethodTracer.enter(106393);
        PssInfo pi = getAppPssInfo();
        RamMemoryInfo rmi = getRamMemoryInfo(SDKToolkit.getApplicationContext());
        if (pi.totalPss > 0 && rmi.totalMem > 0) {
            // PSS is reported in kilobytes and totalMem in bytes, hence the factor 1024; for
            // example, 204800 kB of PSS on 4294967296 bytes of RAM gives about 0.0488, which is
            // truncated to "4".
            double fpersent = (float) (pi.totalPss * 1024) / rmi.totalMem;
            int persent = (int) (fpersent * 100);
            Log.d(tag, "appMem:= " + pi.totalPss + "totalMem" + rmi.totalMem + " fpersent:" + fpersent
                    + " persent:" + persent);
            String result = persent + "";
            MethodTracer.exit(106393);
            return result;
        }
        // Reached when PSS is zero or when total RAM is unknown (-1).
        MethodTracer.exit(106393);
        return "0";
    }
}
