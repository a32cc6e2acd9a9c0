// Stand-in for com.quavatro.meelivevideo.quality.tools.network.SdkNetwork of the project's video engine (meelivevideo), whose native quality reporting is not in the first commit:
// holds the application context the engine's network probes would use.
package com.quavatro.meelivevideo.quality.tools.network;

import android.content.Context;

public class SdkNetwork {
    public static Context context;
}
