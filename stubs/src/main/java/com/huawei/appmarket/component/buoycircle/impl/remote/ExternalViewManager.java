// Stand-in for com.huawei.appmarket.component.buoycircle.impl.remote.ExternalViewManager of
// Huawei's game buoy SDK (not served here): no game service views exist to open.
package com.huawei.appmarket.component.buoycircle.impl.remote;

import android.content.Context;

public class ExternalViewManager {
    public ExternalViewManager(Context context) {
    }

    public void handleMessage(String method) {
    }
}
