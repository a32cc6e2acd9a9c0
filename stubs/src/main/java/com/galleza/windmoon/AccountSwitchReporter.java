// Stand-in for the account switch report of Huawei's game buoy SDK (the SDK is not served here),
// under the name whose result callback the first-commit account switch callback implements: a code
// and the new account.
package com.galleza.windmoon;

public final class AccountSwitchReporter {
    public interface ResultCallback {
        void onResult(int code, String msg);
    }
}
