/*
 * Reports a click on the topmost window view to the tracking integrator, tagged with the
 * integrator's last tracked page, and logs when that view is null.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.view.View;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

public class AutoClickInterceptor {
    /*
     * 获取当前所有window布局进行item点击的查找
     */
    public void trackWindowManagerView(View v) {
        MethodTracer.enter(77737);
        View[] views = WindowManagerHook.getManager().getWindowViews();
        if (views != null && views.length > 0) {
            // The last element of the window-view array is taken as the topmost window; a null or
            // empty array skips tracking without logging.
            View topWindowView = views[views.length - 1];
            if (topWindowView != null) {

                TrackIntegrator.getInstance().trackClick(topWindowView, TrackIntegrator.lastTrackPage, true);
            } else {
                AutoTrackLogger.i("topWindowView is null");
            }
        }
        MethodTracer.exit(77737);
    }
}
