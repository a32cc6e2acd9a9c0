// Stand-in for com.netease.mobsec.GetTokenCallback of NetEase's mobsec (WatchMan) SDK (not served here).
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
