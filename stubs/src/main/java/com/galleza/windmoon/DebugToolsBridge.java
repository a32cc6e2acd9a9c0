// Stand-in for DoraemonKit's entry (the debug tool kit, not part of this build) under the name
// DebugToolsHelper calls — debug tools, plain: the kit is absent, so install, enable and disable do
// nothing.
package com.galleza.windmoon;

import android.app.Application;

public final class DebugToolsBridge {
    private DebugToolsBridge() {
    }

    public static void install(Application application) {
    }

    public static void enable() {
    }

    public static void disable() {
    }
}
