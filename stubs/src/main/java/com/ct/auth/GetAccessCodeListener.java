// Stand-in for com.ct.auth.GetAccessCodeListener of China Telecom's one-tap login SDK (com.ct.auth, not served here).
package com.ct.auth;

public interface GetAccessCodeListener {
    void onGetAccessCodeSucc(String accessCode, String phoneNumber);

    void onGetAccessCodeFail();
}
