/*
 * Holds the process-wide Context and Application in static volatile fields and offers shortcuts to
 * resources, system services, strings, package data and display size, all built on the stored
 * Context. setContext must run before any getter that reaches the Context, because each getter
 * uses it directly with no null check. The debuggable flag comes from the FLAG_DEBUGGABLE bit of
 * the application info, read through debuggableSupplier, which the static initializer builds.
 * ready is set only after that, and isDebuggable checks ready first.
 */
package com.galleza.windmoon;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;

import com.quavatro.ingkee.base.utils.guava.Suppliers;

public final class GlobalContext {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;
    @SuppressLint("StaticFieldLeak")
    private static volatile Application application;
    /**
     * Built by passing the anonymous reader below through Suppliers.K0$XI and then Suppliers.XI;
     * get() answers the flag as a Boolean.
     */
    private static final ValueSupplier<Boolean> debuggableSupplier;
    private static volatile boolean ready;

    static {
        MethodTrace.begin(38267);
        debuggableSupplier = Suppliers.XI(Suppliers.K0$XI(new ValueSupplier() {
            @Override
            public Object get() {
                MethodTrace.begin(38214);
                Boolean debuggable = computeDebuggable();
                MethodTrace.end(38214);
                return debuggable;
            }

            public Boolean computeDebuggable() {
                MethodTrace.begin(38213);
                ApplicationInfo info = GlobalContext.getApplicationInfo();
                // A null info yields false. Otherwise only the debuggable bit is masked, so other
                // flags set alongside it do not change the answer.
                boolean debuggable = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                MethodTrace.end(38213);
                return debuggable;
            }
        }));
        // Set last, so an isDebuggable call that arrives before the supplier is assigned gets
        // false instead of dereferencing null.
        ready = true;
        MethodTrace.end(38267);
    }

    /**
     * The volatile field makes a value set on one thread visible to readers on other threads, and
     * the last call wins. Passing null makes every getter that dereferences the Context throw
     * NullPointerException.
     */
    public static void setContext(Context context) {
        GlobalContext.context = context;
    }

    public static void setApplication(Application application) {
        GlobalContext.application = application;
    }

    public static Context getContext() {
        return context;
    }

    /** The application context, under the name most callers use. */
    public static Context getAppContext() {
        // Returns the same field as getContext, so it is whatever Context was last passed to
        // setContext.
        return context;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getPackageName() {
        MethodTrace.begin(38243);
        String packageName = context.getPackageName();
        MethodTrace.end(38243);
        return packageName;
    }

    /** The name of the app's folder on shared storage (StorageDirs' base dir): its package name. */
    public static String getStorageName() {
        return getPackageName();
    }

    public static ContentResolver getContentResolver() {
        MethodTrace.begin(38245);
        ContentResolver contentResolver = context.getContentResolver();
        MethodTrace.end(38245);
        return contentResolver;
    }

    public static Resources getResources() {
        MethodTrace.begin(38246);
        Resources resources = context.getResources();
        MethodTrace.end(38246);
        return resources;
    }

    public static ActivityManager getActivityManager() {
        MethodTrace.begin(38250);
        ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        MethodTrace.end(38250);
        return activityManager;
    }

    public static NotificationManager getNotificationManager() {
        MethodTrace.begin(38251);
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        MethodTrace.end(38251);
        return notificationManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        MethodTrace.begin(38253);
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        MethodTrace.end(38253);
        return connectivityManager;
    }

    public static PackageManager getPackageManager() {
        MethodTrace.begin(38255);
        PackageManager packageManager = getContext().getPackageManager();
        MethodTrace.end(38255);
        return packageManager;
    }

    public static String getString(int resId, Object... formatArgs) {
        MethodTrace.begin(38259);
        // Resources fills the format arguments into the string, so a resource "%1$d items" with 7
        // gives "7 items".
        String string = getContext().getResources().getString(resId, formatArgs);
        MethodTrace.end(38259);
        return string;
    }

    public static String getString(int resId) {
        MethodTrace.begin(38260);
        String string = getContext().getResources().getString(resId);
        MethodTrace.end(38260);
        return string;
    }

    public static ApplicationInfo getApplicationInfo () {
        MethodTrace.begin(38261);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        MethodTrace.end(38261);
        return applicationInfo;
    }

    public static boolean isDebuggable() {
        MethodTrace.begin(38262);
        // Short-circuits: while ready is false the supplier is not touched. After that the answer
        // comes through the supplier, whose reader needs setContext to have run.
        boolean debuggable = ready && debuggableSupplier.get();
        MethodTrace.end(38262);
        return debuggable;
    }

    public static DisplayMetrics getDisplayMetrics() {
        MethodTrace.begin(38264);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        MethodTrace.end(38264);
        return displayMetrics;
    }

    public static ScreenSize getScreenSize() {
        MethodTrace.begin(38266);
        DisplayMetrics metrics = getDisplayMetrics();
        // Width and height are the pixel sizes the current Resources report, such as 1080 and
        // 2340, passed in that order.
        ScreenSize screenSize = new ScreenSize(metrics.widthPixels, metrics.heightPixels);
        MethodTrace.end(38266);
        return screenSize;
    }
}
