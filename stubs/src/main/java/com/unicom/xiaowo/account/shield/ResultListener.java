// Stand-in for com.unicom.xiaowo.account.shield.ResultListener of China Unicom's account-shield login SDK (com.unicom.xiaowo.account.shield, not served here).
package com.unicom.xiaowo.account.shield;

public interface ResultListener {
    void onResult(String result);
}
