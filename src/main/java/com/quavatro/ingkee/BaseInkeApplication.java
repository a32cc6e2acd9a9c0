/*
 * Base application class that makes the same two AppInitializer calls, setContext then
 * registerOnce, in both attachBaseContext and onCreate. AttachHelper.onAttach runs only in the
 * attach step, after the base context is set.
 */
package com.quavatro.ingkee;

import android.app.Application;
import android.content.Context;

import com.galleza.windmoon.AppInitializer;
import com.galleza.windmoon.AttachHelper;

public abstract class BaseInkeApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        // The superclass call must come first, so that the helpers below get an application whose
        // base context is already attached.
        super.attachBaseContext(base);
        AttachHelper.onAttach(this);
        AppInitializer.setContext(this);
        AppInitializer.registerOnce(this);
    }

    @Override
    public void onCreate() {
        // The AppInitializer calls are made again here, after the framework has finished creating
        // the application.
        super.onCreate();
        AppInitializer.setContext(this);
        AppInitializer.registerOnce(this);
    }
}
