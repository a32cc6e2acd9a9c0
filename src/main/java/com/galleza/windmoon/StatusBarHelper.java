package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Styles an activity's status bar: a solid colour or a transparent bar with content under it, and
 * dark or light icons. Nothing changes until apply() (or init()).
 */
public class StatusBarHelper extends StatusBarUtils {

    private final Activity activity;
    private int barColorRes;
    private boolean transparentBar;
    private boolean darkFont;
    private boolean drawsBarBackground;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper of(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static StatusBarHelper with(Activity activity) {
        return new StatusBarHelper(activity);
    }

    public static int height(Context context) {
        return getStatusBarHeight(context);
    }

    public static int statusBarHeightOf(View view) {
        return getStatusBarHeight(view.getContext());
    }

    /** colorRes is a colour resource id. */
    public StatusBarHelper setBarColor(int colorRes) {
        barColorRes = colorRes;
        transparentBar = false;
        return this;
    }

    public StatusBarHelper transparentStatusBar() {
        transparentBar = true;
        return this;
    }

    /** True gives dark icons and text on the bar, false light ones. */
    public StatusBarHelper setDarkFont(boolean dark) {
        darkFont = dark;
        return this;
    }

    public StatusBarHelper darkFont(boolean dark) {
        return setDarkFont(dark);
    }

    /** True lets the window paint the bar itself, with no translucent scrim over the colour. */
    public StatusBarHelper setTransparent(boolean transparent) {
        drawsBarBackground = transparent;
        return this;
    }

    public void apply() {
        Window window = activity.getWindow();
        if (drawsBarBackground) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (transparentBar) {
            setTransparentStatusBar(activity);
        } else if (barColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, barColorRes));
        }
        setLightStatusBarMode(activity, darkFont);
    }

    public void init() {
        apply();
    }
}
