// Stand-in for com.webank.facelight.tools.TimeoutCounter of the WeBank cloud face-verification SDK (not served here): the verification timeout; no
// verification runs here, so it never fires.
package com.webank.facelight.tools;

import android.content.Context;

public class TimeoutCounter {
    public TimeoutCounter(long timeoutMillis) {
    }

    public void start(Context context) {
    }

    public void stop() {
    }
}
