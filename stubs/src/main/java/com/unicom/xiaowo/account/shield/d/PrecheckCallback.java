// Stand-in for the renamed com.unicom.xiaowo.account.shield.d.PrecheckCallback of China Unicom's account-shield login SDK (not served here).
package com.unicom.xiaowo.account.shield.d;

public interface PrecheckCallback {
    void onResult(int errorCode, String errorMessage);
}
