/*
 * Static entry points for the application's attach, create and terminate phases, each handed
 * unchanged to the matching ComponentCenter call.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.content.Context;

/** The application's phases, for its Java callers: ComponentCenter runs them. */
public final class AppLifecycleDispatcher {
    /**
     * Private, because only the static methods are meant to be used.
     */
    private AppLifecycleDispatcher() {
    }

    public static void onAppAttach(Context context) {
        ComponentCenter.onAppAttach(context);
    }

    public static void onAppCreate(Application application) {
        ComponentCenter.onAppCreate(application);
    }

    public static void onTerminate() {
        ComponentCenter.onTerminate();
    }
}
