/*
 * Listener whose connect callback logs the prefix given at construction followed by the int code
 * it receives, between matching trace enter/exit calls.
 */
package com.galleza.windmoon;

import com.huawei.hms.api.HuaweiApiClient;

public class isDetached implements HuaweiClientListener {
    private String prefix;

    public isDetached(String package_name) {
        this.prefix = package_name;
    }

    @Override // com.galleza.windmoon.isInLayout
    public void onClientConnected(int delay, HuaweiApiClient client) {
        removeOnDestinationChangedListener.enter(544);
        Logger.log(this.prefix + delay);
        removeOnDestinationChangedListener.exit(544);
    }
}
