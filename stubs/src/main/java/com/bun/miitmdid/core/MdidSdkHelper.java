// Stand-in for com.bun.miitmdid.core.MdidSdkHelper of the MSA OAID SDK (not served here):
// answers as a device without an OAID provider (INIT_ERROR_DEVICE_NOSUPPORT, no callback follows).
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
