/*
 * Turns activity callbacks into one process-wide Lifecycle by counting started and resumed
 * activities in a single shared instance. init must run first: attach builds the Handler,
 * dispatches ON_CREATE and registers callbacks that feed the four activity methods. Start and
 * resume fire when a count goes from zero to one. Pause and stop wait 700 ms in
 * delayedStopRunnable, so a resume inside that window produces no events.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ReportFragment;

/**
 * Lifecycle for the whole application, built from the counts of started and resumed activities.
 *
 * <p>{@link Lifecycle.Event#ON_PAUSE} is sent 700 ms after the last resumed activity pauses,
 * unless an activity resumes again within that time.</p>
 */
public class AppLifecycleTracker implements LifecycleHolder {
    private static final AppLifecycleTracker INSTANCE;

    static {
        MethodTrace.enter(32090);
        INSTANCE = new AppLifecycleTracker();
        MethodTrace.exit(32090);
    }

    /**
     * The number of started activities.
     */
    private int startedCount = 0;

    private int resumedCount = 0;

    /**
     * True after ON_PAUSE and at start, so the first resume dispatches ON_RESUME; ON_STOP is only
     * sent while it is true.
     */
    private boolean paused = true;
    /**
     * True after ON_STOP and at start, so ON_START fires only when the first activity starts after
     * a stop.
     */
    private boolean stopped = true;

    private final LifecycleEventRegistry registry = new LifecycleEventRegistry(this);

    /**
     * Made in attach on the calling thread's Looper; activityPaused uses it, so init must come
     * first.
     */
    private Handler handler;
    /**
     * Pause goes first because dispatchStopIfNeeded needs paused set. With one activity,
     * activityStopped sees startedCount 0 but paused false and sends nothing; 700 ms after the
     * pause this runnable sends ON_PAUSE, then ON_STOP.
     */
    private Runnable delayedStopRunnable = new Runnable() {
        @Override
        public void run() {
            MethodTrace.enter(31927);
            dispatchPauseIfNeeded();
            dispatchStopIfNeeded();
            MethodTrace.exit(31927);
        }
    };

    private AppLifecycleTracker() {
        MethodTrace.enter(32088);
        MethodTrace.exit(32088);
    }

    /**
     * The lifecycle holder for the whole application process.
     *
     * @return {@link LifecycleHolder} for the whole application.
     */
    public static LifecycleHolder get() {
        return INSTANCE;
    }

    /**
     * Needs a thread with a Looper, since attach creates a Handler there.
     */
    public static void init(Context context) {
        MethodTrace.enter(32081);
        INSTANCE.attach(context);
        MethodTrace.exit(32081);
    }

    void activityStarted() {
        MethodTrace.enter(32082);
        startedCount++;
        // A restart within the delay finds stopped still false, so no second ON_START is sent.
        if (startedCount == 1 && stopped) {
            registry.dispatchEvent(Lifecycle.Event.ON_START);
            stopped = false;
        }
        MethodTrace.exit(32082);
    }

    void activityResumed() {
        MethodTrace.enter(32083);
        resumedCount++;
        if (resumedCount == 1) {
            if (paused) {
                registry.dispatchEvent(Lifecycle.Event.ON_RESUME);
                paused = false;
            } else {
                // ON_PAUSE is still pending; cancelling it leaves observers resumed, with no pause
                // and resume pair.
                handler.removeCallbacks(delayedStopRunnable);
            }
        }
        MethodTrace.exit(32083);
    }

    void activityPaused() {
        MethodTrace.enter(32084);
        resumedCount--;
        if (resumedCount == 0) {
            handler.postDelayed(delayedStopRunnable, 700);
        }
        MethodTrace.exit(32084);
    }

    void activityStopped() {
        MethodTrace.enter(32085);
        startedCount--;
        // Sends ON_STOP now only if ON_PAUSE already went out; otherwise delayedStopRunnable sends
        // it.
        dispatchStopIfNeeded();
        MethodTrace.exit(32085);
    }

    void dispatchPauseIfNeeded() {
        MethodTrace.enter(32086);
        if (resumedCount == 0) {
            paused = true;
            registry.dispatchEvent(Lifecycle.Event.ON_PAUSE);
        }
        MethodTrace.exit(32086);
    }

    void dispatchStopIfNeeded() {
        MethodTrace.enter(32087);
        if (startedCount == 0 && paused) {
            registry.dispatchEvent(Lifecycle.Event.ON_STOP);
            stopped = true;
        }
        MethodTrace.exit(32087);
    }

    void attach(Context context) {
        MethodTrace.enter(32089);
        handler = new Handler();
        registry.dispatchEvent(Lifecycle.Event.ON_CREATE);
        Application app = (Application) context.getApplicationContext();
        // Per-activity callbacks registered before creation report the post-start and post-resume
        // points; these Activity-level and pre/post callbacks exist from API 29.
        app.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                MethodTrace.enter(32055);
                activity.registerActivityLifecycleCallbacks(new ActivityCallbacksAdapter() {
                    @Override
                    public void onActivityPostStarted(Activity activity) {
                        MethodTrace.enter(31979);
                        activityStarted();
                        MethodTrace.exit(31979);
                    }

                    @Override
                    public void onActivityPostResumed(Activity activity) {
                        MethodTrace.enter(31980);
                        activityResumed();
                        MethodTrace.exit(31980);
                    }
                });
                MethodTrace.exit(32055);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MethodTrace.enter(32057);
                // Below API 29 those callbacks are not delivered, so counting goes through
                // reportCallback, handed to the object that ReportFragment.handleMessage returns;
                // its handleMessage() and K0() call activityStarted and activityResumed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    ReportFragment.handleMessage(activity).XI(reportCallback);
                }
                MethodTrace.exit(32057);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MethodTrace.enter(32059);
                activityPaused();
                MethodTrace.exit(32059);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                MethodTrace.enter(32061);
                activityStopped();
                MethodTrace.exit(32061);
            }
        });
        MethodTrace.exit(32089);
    }

    ReportFragment.kM reportCallback = new ReportFragment.kM() {
        @Override
        public void handleMessage() {
            MethodTrace.enter(31936);
            activityStarted();
            MethodTrace.exit(31936);
        }

        @Override
        public void kM() {

        }

        @Override
        public void K0() {
            MethodTrace.enter(31937);
            activityResumed();
            MethodTrace.exit(31937);
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }
}
