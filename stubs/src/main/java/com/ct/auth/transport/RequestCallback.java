// Stand-in for com.ct.auth.transport.RequestCallback of China Telecom's one-tap login SDK (com.ct.auth, not served here).
package com.ct.auth.transport;

public interface RequestCallback {
    void onSuccess(Object result);

    void onFailure(String jsonResult);
}
