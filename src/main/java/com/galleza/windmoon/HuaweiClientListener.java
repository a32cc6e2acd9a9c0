package com.galleza.windmoon;

import com.huawei.hms.api.HuaweiApiClient;

public interface HuaweiClientListener {
    /**
     * Called with the id the caller supplied and the client that connected.
     */
    void onClientConnected(int id, HuaweiApiClient client);
}
