/*
 * Base class for per-module application lifecycle hooks, where every hook, including the three
 * ComponentCallbacks2 methods, is an empty default, so subclasses override only the events they
 * need.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

public abstract class AppProcessCallbacks implements ComponentCallbacks2 {

    /**
     * Defaults to true only in the main process; override it to run this callback's initialisation
     * in other processes too.
     */
    public boolean shouldInitialOnThisProcess() {
        return ProcessUtils.isMainProcess();
    }

    public void onAppAttach(Context context) {

    }

    public void onAppCreate(Application application) {

    }

    public void onAppReady(Application application) {

    }

    public void onAppStartUp() {

    }

    public void onAppStartPermissionGranted() {

    }

    public void onLogin() {

    }

    public void onLogout() {

    }

    public void onTerminate() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int level) {

    }
}
