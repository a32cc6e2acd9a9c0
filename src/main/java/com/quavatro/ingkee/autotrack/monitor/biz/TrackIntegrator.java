package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

/**
 * Ties the auto tracking to the pages: each resumed activity starts an auto page (ended on pause,
 * dropped on destroy), and every clickable view and AdapterView of its window gets a
 * TrackTouchDelegate, so its clicks pass through the click interceptors first.
 */
public class TrackIntegrator {

    /** The page (activity class name) whose views were wrapped last. */
    public static String lastTrackPage = "";

    private static final TrackIntegrator sInstance = new TrackIntegrator();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final ClickInterceptorManager clickInterceptorManager = new ClickInterceptorManager();

    public static TrackIntegrator getInstance() {
        return sInstance;
    }

    private TrackIntegrator() {
    }

    /** One auto-tracked page: its id, referrer chain, start and stay time. */
    public static class PageInfo {
        public String pageId;
        public String refer;
        public long pageStartTime10;
        public long pageStayTime;
        public boolean isEnd;
    }

    public void createActivity(Activity activity) {
        AutoTrackLogger.d("create " + activity.getClass().getName());
    }

    public void resumeActivity(Activity activity) {
        String pageId = activity.getClass().getName();
        lastTrackPage = pageId;
        TrackAutoHelper.getInstance().logAutoBehavorPageStart(activity);
        // The views are wrapped once the first layout has run.
        postAddDelegate(activity.getWindow().getDecorView(), pageId, 500L);
    }

    public void displayActivity(Activity activity) {
        postAddDelegate(activity.getWindow().getDecorView(), activity.getClass().getName(), 0L);
    }

    public void pauseActivity(Activity activity) {
        TrackAutoHelper.getInstance().logAutoBehavorPageEnd(activity);
    }

    public void destoryActivity(Activity activity) {
        handler.removeCallbacksAndMessages(activity.getWindow().getDecorView());
        TrackAutoHelper.getInstance().dropPageInfo(activity);
    }

    /**
     * Wraps the views of a window that a click may have opened (a dialog or popup on top).
     */
    public void trackClick(final View rootView, final String pageId, boolean delay) {
        if (rootView == null) {
            return;
        }
        if (delay) {
            postAddDelegate(rootView, pageId, 500L);
        } else {
            addDelegate(rootView, rootView, pageId);
        }
    }

    public void postAddDelegate(final View rootView, final String pageId, long delayMillis) {
        if (rootView == null) {
            return;
        }
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                addDelegate(rootView, rootView, pageId);
            }
        }, rootView, android.os.SystemClock.uptimeMillis() + delayMillis);
    }

    /** A String tag set on the view names its page; other tags name none. */
    public String getViewTag(View view) {
        if (view == null) {
            return "";
        }
        Object tag = view.getTag();
        return tag instanceof String ? (String) tag : "";
    }

    private void addDelegate(View view, View rootView, String pageId) {
        try {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            TouchDelegate current = view.getTouchDelegate();
            boolean clickable = view instanceof AdapterView || view.hasOnClickListeners();
            if (clickable && !(current instanceof TrackTouchDelegate)) {
                AdapterView<?> adapterView = view instanceof AdapterView ? (AdapterView<?>) view : null;
                view.setTouchDelegate(new TrackTouchDelegate(adapterView, view, rootView,
                        clickInterceptorManager, current, pageId));
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    addDelegate(group.getChildAt(i), rootView, pageId);
                }
            }
        } catch (Throwable e) {
            AutoTrackLogger.e(e.toString());
        }
    }
}
