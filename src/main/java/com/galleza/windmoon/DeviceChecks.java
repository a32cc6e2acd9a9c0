/*
 * Reports whether the device is a Meizu MX model, requiring the manufacturer, device and product
 * build fields all to match.
 */
package com.galleza.windmoon;

import android.os.Build;

public class DeviceChecks {
    public static boolean isMeizuMx() {
        MethodTrace.enter(101600);
        // The manufacturer check ignores case, but both prefix checks are case-sensitive, so "MX"
        // or "Meizu_mx" would not match.
        boolean isMx = Build.MANUFACTURER.equalsIgnoreCase("Meizu")
                && Build.DEVICE.startsWith("mx")
                && Build.PRODUCT.startsWith("meizu_mx");
        MethodTrace.exit(101600);
        return isMx;
    }
}
