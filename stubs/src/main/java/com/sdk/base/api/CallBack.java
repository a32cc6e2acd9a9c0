// Stand-in for com.sdk.base.api.CallBack of China Unicom's 2.x login SDK (com.sdk, not served here).
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int code, String desc, int status, T data, String seq);

    void onFailed(int code, int status, String desc, String seq);
}
