// Stand-in for com.vivo.push.PushClient of the vivo push SDK (not served here):
// answers as a phone without vivo push: not supported, no regId; turnOnPush reports failure.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    private static final int STATE_UNSUPPORTED = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) instance = new PushClient();
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(STATE_UNSUPPORTED);
    }

    public void checkManifest() throws Exception {
    }

    public String getRegId() {
        return null;
    }
}
