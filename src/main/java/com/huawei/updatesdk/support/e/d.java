/*
 * Looks up Android resource IDs by name and type in the running app's own package, with one public
 * entry point for each resource type (id, string, layout, drawable, color). Every entry point
 * delegates to one private lookup. That lookup uses static fields holding the Resources and
 * package name, and fills those fields from the first Context passed in. Each method records entry
 * and exit through TraceHelper with its own number.
 */
package com.huawei.updatesdk.support.e;

import android.content.Context;
import android.content.res.Resources;

import com.galleza.windmoon.TraceHelper;

public final class d {
    // Cached package name of the running application
    private static String a;
    // Cached resources of the running application
    private static Resources b;

    public static int a(Context context, String idName) {
        TraceHelper.linkHelper(106724);
        int identifier = a(context, idName, "id");
        TraceHelper.exit(106724);
        return identifier;
    }

    /**
     * After the first call, the Resources and package name from any later Context are ignored.
     * getIdentifier returns 0 when no resource with that name and type exists, so callers must
     * treat 0 as not found.
     */
    private static int a(Context context, String name, String type) {
        TraceHelper.linkHelper(106723);
        if (b == null) {
            b = context.getResources();
        }
        int identifier = b.getIdentifier(name, type, a(context));
        TraceHelper.exit(106723);
        return identifier;
    }

    private static String a(Context context) {
        TraceHelper.linkHelper(106722);
        // The name is fetched once and then reused, which also fixes the package that every later
        // lookup searches.
        if (a == null) {
            a = context.getPackageName();
        }
        String str = a;
        TraceHelper.exit(106722);
        return str;
    }

    public static int b(Context context, String str) {
        TraceHelper.linkHelper(106725);
        int identifier = a(context, str, "string");
        TraceHelper.exit(106725);
        return identifier;
    }

    public static int c(Context context, String str) {
        TraceHelper.linkHelper(106726);
        int identifier = a(context, str, "layout");
        TraceHelper.exit(106726);
        return identifier;
    }

    public static int d(Context context, String str) {
        TraceHelper.linkHelper(106727);
        int identifier = a(context, str, "drawable");
        TraceHelper.exit(106727);
        return identifier;
    }

    public static int e(Context context, String str) {
        TraceHelper.linkHelper(106728);
        int identifier = a(context, str, "color");
        TraceHelper.exit(106728);
        return identifier;
    }
}
