/*
 * Tells whether the device can give a location: the GPS and network providers, and the app's
 * location permission. canLocate combines both checks; it needs a granted permission and at least
 * one enabled provider.
 */
package com.galleza.windmoon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/** Whether the device can give a location: the providers and the app's location permission. */
public final class LocationUtils {
    private LocationUtils() {
    }

    public static boolean isGpsEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkEnabled(Context context) {
        return isProviderEnabled(context, LocationManager.NETWORK_PROVIDER);
    }

    /** A location permission is granted and a provider is on. */
    public static boolean canLocate(Context context) {
        // Either fine or coarse permission is enough.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // With no permission, the providers are not queried.
        return granted && (isGpsEnabled(context) || isNetworkEnabled(context));
    }

    private static boolean isProviderEnabled(Context context, String provider) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A missing LocationManager, or an exception from isProviderEnabled, counts as a disabled
        // provider.
        try {
            return manager != null && manager.isProviderEnabled(provider);
        } catch (Exception e) {
            return false;
        }
    }
}
