// Stand-in for the OPPO push channel's receiver (channel "9"; the OPPO/HeyTap push SDK is not served
// here) — push, plain: this phone has no OPPO push service, so the channel is never active and
// registers no token.
package com.galleza.windmoon;

import android.app.Application;

public final class ExtraPushReceiver {
    private ExtraPushReceiver() {
    }

    public static boolean isActive(Application application) {
        return false;
    }

    public static void register(Application application) {
    }
}
