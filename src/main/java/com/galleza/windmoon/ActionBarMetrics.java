/*
 * Derives action bar and screen measurements from a held Context, using its resources,
 * configuration, theme and application info, plus the device build version. Nothing is cached:
 * each method reads its source when called, so results follow rotation and other configuration
 * changes. Every method brackets its work with MethodTracer.enter and exit under one id, and calls
 * exit before each return. getActionBarHeight calls shouldEmbedTabs to decide whether its height
 * is capped.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ActionBarMetrics {

    private Context context;

    /**
     * This is the only way to get an instance, since the constructor is private. Each call builds
     * a new object.
     */
    public static ActionBarMetrics create(Context context) {
        MethodTracer.enter(74933);
        ActionBarMetrics target = new ActionBarMetrics(context);
        MethodTracer.exit(74933);
        return target;
    }

    private ActionBarMetrics(Context context) {
        this.context = context;
    }

    /**
     * 获取大小桶值.
     *
     * @return Bucket值, 取值 2 到 5, 屏幕越大值越大
     */
    public int getScreenSizeBucket() {
        MethodTracer.enter(74934);
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;
        // Width and height are in dp for the current orientation. A 411x731 phone therefore gives
        // 3 in portrait but 5 in landscape, where its width of 731 exceeds 600. A smallest width
        // above 600 returns 5 in either orientation.
        if (smallestScreenWidthDp > 600
                || screenWidthDp > 600
                || ((screenWidthDp > 960 && screenHeightDp > 720) || (screenWidthDp > 720 && screenHeightDp > 960))) {
            MethodTracer.exit(74934);
            return 5;
        }
        // This is reached only when width and smallest width are both at most 600. Width 490 with
        // height 700 returns 4 through the last pair, even though 490 is below 500.
        if ((screenWidthDp >= 500 || (screenWidthDp > 640 && screenHeightDp > 480)
                || (screenWidthDp > 480 && screenHeightDp > 640))) {
            MethodTracer.exit(74934);
            return 4;
        }
        // An undefined width, reported as 0, falls through to 2.
        if (screenWidthDp >= 360) {
            MethodTracer.exit(74934);
            return 3;
        }
        MethodTracer.exit(74934);
        return 2;
    }

    /**
     * 是否没有实体菜单键.
     *
     * @return SDK 19 及以上, 或没有实体菜单键时为 true
     */
    public boolean hasSoftMenuKey() {
        MethodTracer.enter(74935);
        boolean hasSoftMenuKey;
        // From KitKat on, the answer is true without querying the device. Only older releases ask
        // ViewConfiguration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hasSoftMenuKey = true;
        } else {
            hasSoftMenuKey = !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
        MethodTracer.exit(74935);
        return hasSoftMenuKey;
    }

    /**
     * 一半屏宽度.
     *
     * @return 半屏幕宽度.
     */
    public int getHalfScreenWidth() {
        MethodTracer.enter(74936);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Integer division truncates, so a width of 1081 px gives 540.
        int value = displayMetrics.widthPixels / 2;
        MethodTracer.exit(74936);
        return value;
    }

    /**
     * Whether tabs are embedded in the action bar.
     */
    public boolean shouldEmbedTabs() {
        MethodTracer.enter(74937);
        boolean res = context.getResources().getBoolean(androidx.appcompat.R.bool.abc_action_bar_embed_tabs);
        MethodTracer.exit(74937);
        return res;
    }

    public int getActionBarHeight() {
        MethodTracer.enter(74938);
        // The height comes from the theme's actionBarStyle. A missing attribute yields the default
        // 0.
        final TypedArray a = context.obtainStyledAttributes(null, androidx.appcompat.R.styleable.ActionBar,
                androidx.appcompat.R.attr.actionBarStyle, 0);
        // A layout keyword such as wrap_content comes back as a negative constant, and Math.min
        // leaves it unchanged.
        int height = a.getLayoutDimension(androidx.appcompat.R.styleable.ActionBar_height, 0);
        Resources r = context.getResources();
        if (!shouldEmbedTabs()) {
            // Stacked tabs are capped at the stacked max height.
            height = Math.min(height,
                    r.getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_stacked_max_height));
        }
        // Recycle only after the height has been read. The array goes back to a shared pool and
        // must not be touched afterwards.
        a.recycle();
        MethodTracer.exit(74938);
        return height;
    }

    public boolean isLegacyTargetSdk() {
        MethodTracer.enter(74939);
        // This compares the app's declared targetSdkVersion, not the device release, against API
        // 14.
        final boolean lock = context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        MethodTracer.exit(74939);
        return lock;
    }

    public int getStackedTabMaxWidth() {
        MethodTracer.enter(74940);
        // The dimension is converted to whole pixels for the current screen density.
        int res = context.getResources()
                .getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_stacked_tab_max_width);
        MethodTracer.exit(74940);
        return res;
    }
}
