/*
 * Adjusts an Activity window so content can draw behind the status bar, and optionally the
 * navigation bar. It also toggles fitsSystemWindows on the content root and switches status bar
 * text between dark and light. Each method branches on Build.VERSION.SDK_INT: API 21 and up use
 * system UI flags with transparent bar colors, API 19 and 20 use translucent window flags, and
 * older versions are left unchanged. Dark-text mode goes through setLightStatusBarMode, which
 * passes a code to dispatchDarkMode: on API 23 and up this selects the platform flag, and below
 * that it selects reflective vendor setters chosen by RomUtils. Reflection errors are caught and
 * printed, never thrown.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarCompat {

    @TargetApi(19)
    public static void setTransparentStatusBar(Activity activity) {
        MethodTrace.enter(34263);
        int version = Build.VERSION.SDK_INT;
        // The layout flags let content extend under the status bar. Setting the color only takes
        // effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is on, so both steps are needed for a
        // transparent bar.
        if (version >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (version >= 19) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
        MethodTrace.exit(34263);
    }

    @TargetApi(19)
    public static void setTransparentStatusAndNavBar(Activity activity) {
        MethodTrace.enter(34266);
        int version = Build.VERSION.SDK_INT;
        // Adds the hide-navigation layout flag so content also extends under the navigation bar,
        // which is then made transparent like the status bar.
        if (version >= 21) {
            Window window = activity.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (version >= 19) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            window.setAttributes(attributes);
        }
        MethodTrace.exit(34266);
    }


    public static void setFitsSystemWindows(Activity activity, boolean fits) {
        MethodTrace.enter(34269);
        if (Build.VERSION.SDK_INT >= 19) {
            // Targets the first child of the content frame; with no children nothing happens, and
            // the cast requires that child to be a ViewGroup.
            ViewGroup content = (ViewGroup) (activity.findViewById(android.R.id.content));
            if (content.getChildCount() > 0) {
                ViewGroup parent = (ViewGroup) content.getChildAt(0);
                if (parent != null) {
                    parent.setFitsSystemWindows(fits);
                }
            }
        }
        MethodTrace.exit(34269);
    }

    /**
     * 设置statusbar文本颜色，需要黑色的，传true，需要白色的，传false
     */
    public static boolean setLightStatusBarMode(Activity activity, boolean isMode) {
        // Returns true when a dark-mode path was dispatched. That is always the case on API 23 and
        // up; on API 19 to 22 it holds only when one of the two RomUtils checks matches, and in
        // every other case it returns false. For example, API 21 on neither ROM returns false.
        // True does not confirm success, since the reflective setters swallow their exceptions.
        MethodTrace.enter(34271);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Code 3 matches neither 0 nor 1, so dispatchDarkMode falls through to its default
                // branch, setDarkModeM.
                dispatchDarkMode(activity, 3, isMode);
            } else {
                if (RomUtils.isMiui()) {
                    dispatchDarkMode(activity, 0, isMode);
                } else if (RomUtils.isMeizu()) {
                    dispatchDarkMode(activity, 1, isMode);
                } else {
                    MethodTrace.exit(34271);
                    return false;
                }
            }
        } else {
            MethodTrace.exit(34271);
            return false;
        }
        MethodTrace.exit(34271);
        return true;
    }

    /**
     * Maps 0 to setDarkModeMiui and 1 to setDarkModeMeizu; every other value goes to setDarkModeM.
     */
    private static void dispatchDarkMode(Activity activity, int state, boolean isMode) {
        MethodTrace.enter(34272);
        switch (state) {
            case 0:
                setDarkModeMiui(activity, isMode);
                break;
            case 1:
                setDarkModeMeizu(activity, isMode);
                break;
            default:
                setDarkModeM(activity, isMode);
        }
        MethodTrace.exit(34272);
    }

    //6.0 以上代码处理
    private static void setDarkModeM(Activity activity, boolean isMode) {
        MethodTrace.enter(34274);
        // Repeats the API 23 check so the method does nothing if it is reached on an older
        // version.
        if (Build.VERSION.SDK_INT >= 23) {
            Window window = activity.getWindow();
            View view = window.getDecorView();
            int vis = view.getSystemUiVisibility();
            int newVis;
            // Sets or clears only the light-status-bar bit and keeps the other bits, such as the
            // layout flags set by setTransparentStatusBar.
            if (isMode) {
                newVis = vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//黑字
            } else {
                newVis = vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;//白字
            }
            // Visibility is written only when the bit actually changes.
            if (view.getSystemUiVisibility() != newVis) {
                view.setSystemUiVisibility(newVis);
            }
        }
        MethodTrace.exit(34274);
    }

    // 魅族代码处理
    private static void setDarkModeMeizu(Activity activity, boolean isMode) {
        MethodTrace.enter(34276);
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();

            // Both fields are looked up by name on the platform LayoutParams class; where they are
            // absent, NoSuchFieldException is caught below and the window is left unchanged.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");

            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag bit is a static field, hence the null instance; the flags value comes from
            // this window's own attributes.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);

            // The modified attributes must be written back for the window to apply the new flags.
            window.setAttributes(lp);

        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(34276);
    }

    //小米代码处理
    private static void setDarkModeMiui(Activity activity, boolean isMode) {
        MethodTrace.enter(34278);
        try {
            Window window = activity.getWindow();
            // getDeclaredMethod only finds setExtraFlags if it is declared on the window's runtime
            // class itself, not if it is inherited.
            Class<? extends Window> clazz = activity.getWindow().getClass();

            Class<?> layoutParam = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored.
            int darkModeFlag = layoutParam.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParam);
            Method extraFlagFiled = clazz.getDeclaredMethod("setExtraFlags", int.class, int.class);
            extraFlagFiled.setAccessible(true);
            // The second argument is the same flag in both branches; the first argument decides
            // whether the flag is turned on (the flag) or off (0).
            if (isMode) {
                extraFlagFiled.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagFiled.invoke(window, 0, darkModeFlag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTrace.exit(34278);
    }

}
