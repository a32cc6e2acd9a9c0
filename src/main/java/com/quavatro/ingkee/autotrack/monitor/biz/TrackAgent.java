package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;

/**
 * Receives the activity lifecycle that the behavior monitor sees, for the click and page tracking.
 */
public interface TrackAgent {
    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityWindowFocusChanged(Activity activity, boolean hasFocus);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);
}
