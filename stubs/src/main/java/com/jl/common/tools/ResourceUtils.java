// Stand-in for the JLData SDK's resource helper (com.jl.common.tools.ResourceUtils), which the
// SDK's first-commit dialogs use: resources of the app's package looked up by type and name
// (0, or null for a text, when there is none).
package com.jl.common.tools;

import android.content.Context;

public final class ResourceUtils {
    private ResourceUtils() {
    }

    private static int idOf(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringIdByName(Context context, String name) {
        return idOf(context, name, "string");
    }

    public static int getColorIdByName(Context context, String name) {
        return idOf(context, name, "color");
    }

    public static int getLayoutIdByName(Context context, String name) {
        return idOf(context, name, "layout");
    }

    public static int getViewIdByName(Context context, String name) {
        return idOf(context, name, "id");
    }

    public static String getStringByName(Context context, String name) {
        int id = getStringIdByName(context, name);
        return id == 0 ? null : context.getString(id);
    }
}
