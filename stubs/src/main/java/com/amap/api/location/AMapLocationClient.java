// Stand-in for AMap's location client (com.amap.api:location; its fixes come from AMap's own location
// servers, which no run may call): it hands on the device's fix from Android's LocationManager (under
// Robolectric, the location a run sets on ShadowLocationManager), the newest of its enabled providers.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setApiKey(String key) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** The newest fix of the enabled providers, or null when none has one (or location is not permitted). */
    public AMapLocation getLastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                    newest = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return newest == null ? null : new AMapLocation(newest);
    }

    /** One fix to the listener: the last known one, or an error (code 12) when there is none. */
    public void startLocation() {
        AMapLocation fix = getLastKnownLocation();
        if (listener != null) {
            listener.onLocationChanged(fix != null ? fix : AMapLocation.failure(12, "no location"));
        }
    }

    public void onDestroy() {
        listener = null;
    }
}
