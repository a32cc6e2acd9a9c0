// Stand-in for the resource loader of Huawei's game buoy SDK (the SDK is not served here), under the
// name the first-commit buoy window (FloatWindowManager) reads its toast text with: a string
// resource of the app's package by name, or the name itself when there is none.
package com.galleza.windmoon;

import android.content.Context;

public final class ResourceLoader {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static String getString(String name) {
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
