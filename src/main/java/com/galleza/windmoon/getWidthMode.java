package com.galleza.windmoon;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

/** GlobalContext under the name these callers use; onServiceConnected is the main process's name (the package). */
public final class getWidthMode {
    private getWidthMode() {
    }

    public static Context getContext() {
        return GlobalContext.getContext();
    }

    public static Application getApplication() {
        return GlobalContext.getApplication();
    }

    public static Resources getResources() {
        return GlobalContext.getResources();
    }

    public static String getString(int resId) {
        return GlobalContext.getString(resId);
    }

    public static String onServiceConnected() {
        return GlobalContext.getPackageName();
    }
}
