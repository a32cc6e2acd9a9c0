// Stand-in for com.netease.mobsec.InitCallback of NetEase's mobsec (WatchMan) SDK (not served here).
package com.netease.mobsec;

public interface InitCallback {
    void onResult(int code, String msg);
}
