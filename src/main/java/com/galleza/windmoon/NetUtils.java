/*
 * Static helpers: a size-bounded queue append, a connectivity check on the given Context, and
 * two-decimal number formatting with a shared DecimalFormat created on first use.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentLinkedQueue;

public class NetUtils {
	/**
	 * A null element, a null queue or a non-positive limit is ignored. At most one element is
	 * removed per call, so a queue already above the limit stays above it.
	 */
	public static<T> void addBounded(T e, ConcurrentLinkedQueue<T> array, int limit) {
		MethodTrace.enter(84040);
		if (e == null || array == null || limit <= 0) {
			MethodTrace.exit(84040);
			return;
		}

		if (array.size() >= limit) {
			array.poll();
		}

		array.add(e);
		MethodTrace.exit(84040);
	}

	public static boolean isNetworkAvailable(Context context) {
		MethodTrace.enter(84041);
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null) {
				// On API 23 and later, the active network must report the validated capability.
				// Older versions need an active network that is both connected and available. A
				// missing ConnectivityManager, or on older versions no active network info, counts
				// as available.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					Network network = connectivityManager.getActiveNetwork();
					NetworkCapabilities capabilities = null;
					if (network != null) {
						capabilities = connectivityManager.getNetworkCapabilities(network);
					}

					boolean result = (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
					MethodTrace.exit(84041);
					return result;
				} else {
					NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
					if (networkInfo != null) {
						boolean result = networkInfo.isConnected() && networkInfo.isAvailable();
						MethodTrace.exit(84041);
						return result;
					}
				}
			} else {
				LogUtil.logError("connectivityManager is null.");
				MethodTrace.exit(84041);
				return true;
			}
		} else {
			IllegalArgumentException e = new IllegalArgumentException("context can not be null.");
			MethodTrace.exit(84041);
			throw e;
		}

		MethodTrace.exit(84041);
		return true;
	}

	private static DecimalFormat format;
	public static String formatDouble(double value) {
		MethodTrace.enter(84042);
		try {
			if (format == null) {
				// The formatter is created on first use and kept for later calls, and it uses the
				// default locale's decimal separator. On any formatting exception, the method
				// falls back to String.valueOf.
				format = new DecimalFormat("#0.00");
			}
			String formatted = format.format(value);
			MethodTrace.exit(84042);
			return formatted;
		} catch (Exception e) {
			MethodTrace.exit(84042);
			return String.valueOf(value);
		}
	}
}
