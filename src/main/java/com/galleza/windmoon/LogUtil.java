/*
 * Routes log messages two ways. logDebug, logWarn and logError write straight to android.util.Log
 * under NetQualityMonitor.TAG, but only once the NetQualityMonitor singleton reports itself
 * initialized. Each of them brackets that check with a MethodTrace.enter and exit pair keyed by
 * the same number. Every other method passes its arguments unchanged to a LogRecorder method, so
 * formatting and tagging for those calls happen there.
 */
package com.galleza.windmoon;

import android.util.Log;

public class LogUtil {
	/**
	 * Messages are dropped until NetQualityMonitor reports initialized, so nothing logs before startup
	 * completes.
	 */
	public static void logDebug(String message) {
		MethodTrace.enter(84044);
		if (NetQualityMonitor.getInstance().isInitialized()) {
            Log.d(NetQualityMonitor.TAG, message);
        }
		MethodTrace.exit(84044);
	}

	/**
	 * Uses the same initialization gate as logDebug, at warning level; the enter and exit numbers
	 * must stay equal so the trace pairs up.
	 */
	public static void logWarn(String message) {
		MethodTrace.enter(84045);
		if (NetQualityMonitor.getInstance().isInitialized()) {
            Log.w(NetQualityMonitor.TAG, message);
        }
		MethodTrace.exit(84045);
	}

	public static void logError(String message) {
		MethodTrace.enter(84047);
		if (NetQualityMonitor.getInstance().isInitialized()) {
            Log.e(NetQualityMonitor.TAG, message);
        }
		MethodTrace.exit(84047);
	}

	// The calls below are the LogRecorder facade under this name.

	public static void verbose(String message, Object... args) {
		LogRecorder.verbose(message, args);
	}

	public static void debug(String message, Object... args) {
		LogRecorder.debug(message, args);
	}

	/**
	 * Unlike the other overloads named log, this one forwards to LogRecorder.debug, so it logs at
	 * debug level.
	 */
	public static void log(String message) {
		LogRecorder.debug(message);
	}

	public static void log(String tag, String message) {
		LogRecorder.debugTagged(tag, message);
	}

	public static void info(String message, Object... args) {
		LogRecorder.info(message, args);
	}

	public static void info(String tag, String message) {
		LogRecorder.infoTagged(tag, message);
	}

	public static void warn(String message, Object... args) {
		LogRecorder.warn(message, args);
	}

	public static void e(String message) {
		LogRecorder.errorLine(message);
	}

	public static void error(String message, Object... args) {
		LogRecorder.errorLine(message, args);
	}

	public static void error(String tag, String message) {
		LogRecorder.errorTagged(tag, message);
	}

	public static void error(Throwable t, String message, Object... args) {
		LogRecorder.error(t, message, args);
	}

	public static void errorLine(String message, Object... args) {
		LogRecorder.errorLine(message, args);
	}

	/**
	 * The parameters are reordered here because LogRecorder.error takes the throwable first.
	 */
	public static void errorLine(String message, Throwable t) {
		LogRecorder.error(t, message);
	}
}
