/*
 * Holds one shared instance that loads a native library and passes the device's build details, app
 * identifiers, the native library directory and crash-handling options to a native initialiser.
 * The initialiser runs at most once successfully. Later calls return 0 without loading or
 * initialising again. disable clears a static flag, and handleMessage sets that flag back to true
 * on every call.
 */
package com.wellara.apm.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galleza.windmoon.AppInfoProvider;

import java.util.concurrent.atomic.AtomicBoolean;

public class NativeHandler {
    private static final NativeHandler INSTANCE = new NativeHandler();
    private static final AtomicBoolean handleMessage = new AtomicBoolean(true);
    /**
     * This becomes true only after the native init returns 0, so a failed attempt can be retried
     * by a later call.
     */
    private boolean initialized = false;

    private native int nativeInit(int i, String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8, String str9, String str10, boolean z, boolean z2, int i2, int i3, int i4, boolean z3, boolean z4, boolean z5, boolean z6, boolean z7, int i5, String[] strArr, boolean z8, boolean z9, int i6, int i7, int i8, boolean z10, boolean z11);

    private native void nativeNotifyJavaCrashed();

    private native void nativeTestCrash(int i);

    private NativeHandler() {
    }

    public static NativeHandler getInstance() {
        return INSTANCE;
    }

    public void disable() {
        handleMessage.set(false);
    }

    public int handleMessage(Context context, String appId, String appVersion, String channelId, boolean enableANR, boolean enableDump, int maxLogLength, int minLogLevel, int maxDumpSize, boolean handleSignal, boolean handleJavaCrash, boolean handleNativeCrash, boolean handleLMK, boolean exportSymtab, int wordSize, String[] libTable) {
        // The flag is set before the initialized check, so a call made after disable turns it back
        // on even when nothing is re-initialised.
        handleMessage.set(true);
        if (this.initialized) {
            return 0;
        }
        try {
            System.loadLibrary("fc83b2");
            try {
                // A nonzero result from the native init counts as failure. The method then returns
                // -1 and leaves initialized false.
                if (nativeInit(Build.VERSION.SDK_INT, Build.VERSION.RELEASE, AppInfoProvider.INSTANCE.linkHelper(), Build.MANUFACTURER, Build.BRAND, AppInfoProvider.INSTANCE.getDeviceModel(), Build.FINGERPRINT, appId, appVersion, context.getApplicationInfo().nativeLibraryDir, channelId, enableANR, enableDump, maxLogLength, minLogLevel, maxDumpSize, handleSignal, handleJavaCrash, handleNativeCrash, handleLMK, exportSymtab, wordSize, libTable, false, true, 0, 0, 0, false, false) != 0) {
                    Log.e("APM.NCrashHandler", "NativeHandler init failed");
                    return -1;
                }
                this.initialized = true;
                return 0;
            } catch (Throwable e) {
                Log.e("APM.NCrashHandler", "NativeHandler init failed", e);
                return -1;
            }
        } catch (Throwable e2) {
            Log.e("APM.NCrashHandler", "NativeHandler System.loadLibrary failed", e2);
            return -1;
        }
    }
}
