package com.galleza.windmoon;

import android.util.Log;

public class LogUtil {
	/**
	 * Messages are dropped until SdkCore reports initialized, so nothing logs before startup
	 * completes.
	 */
	public static void logDebug(String message) {
		MethodTrace.enter(84044);
		if (SdkCore.getInstance().isInitialized()) {
            Log.d(SdkCore.TAG, message);
        }
		MethodTrace.exit(84044);
	}

	public static void logWarn(String message) {
		MethodTrace.enter(84045);
		if (SdkCore.getInstance().isInitialized()) {
            Log.w(SdkCore.TAG, message);
        }
		MethodTrace.exit(84045);
	}

	public static void logError(String message) {
		MethodTrace.enter(84047);
		if (SdkCore.getInstance().isInitialized()) {
            Log.e(SdkCore.TAG, message);
        }
		MethodTrace.exit(84047);
	}
}
