package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityLauncher {
    /**
     * The flag is added to the caller's Intent itself, so it stays set if that Intent is reused.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        MethodTracer.enter(104616);
        if (!(context instanceof Activity)) {
            // Note: avoid crash: requires FLAG_ACTIVITY_NEW_TASK flag, since the parameter Context of startActivity is not an Activity, so the Intent must be added FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        MethodTracer.exit(104616);
    }
}
