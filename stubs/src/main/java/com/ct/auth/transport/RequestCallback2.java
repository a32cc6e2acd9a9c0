// Stand-in for com.ct.auth.transport.RequestCallback2 of China Telecom's one-tap login SDK (com.ct.auth, not served here).
package com.ct.auth.transport;

public interface RequestCallback2 extends RequestCallback {
}
