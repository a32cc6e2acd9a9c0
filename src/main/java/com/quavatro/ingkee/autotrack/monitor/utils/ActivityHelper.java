/*
 * Acts as a single process-wide hub for activity lifecycle events. init registers one
 * Application.ActivityLifecycleCallbacks with the application, and each create, start, resume,
 * pause, stop and destroy event is forwarded to every ActivityLifeCallback registered under a
 * string key. It also remembers the most recently created activity through a weak reference and
 * stores a background flag that callers set and read. init must run with the Application before
 * any event is delivered, while callbacks can be registered or removed at any time.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galleza.windmoon.AutoTrack;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 声明周期，前台Activity代理类;
 */
public class ActivityHelper {

    /**
     * Set only in onActivityCreated, so getCurrentActivity returns the last created activity,
     * which is not necessarily the one in front.
     */
    private WeakReference<Activity> weakReference;

    /**
     * Starts as true and changes only through setBackground.
     */
    private boolean isBackground = true;

    /**
     * A concurrent map lets callbacks be added or removed from other threads while events are
     * being dispatched. The order in which callbacks are called is not defined.
     */
    private ConcurrentHashMap<String, ActivityLifeCallback> callbackConcurrentHashMap = new ConcurrentHashMap<>();

    /**
     * Created eagerly in the static initializer, so getInstance needs no locking.
     */
    private static final ActivityHelper sInstance;

    static {
        AutoTrack.enter(77986);
        sInstance = new ActivityHelper();
        AutoTrack.exit(77986);
    }


    private ActivityHelper() {
        AutoTrack.enter(77980);
        AutoTrack.exit(77980);
    }

    public static ActivityHelper getInstance() {
        return sInstance;
    }

    public void init(Context context) {

        AutoTrack.enter(77981);
        AutoTrackLogger.i("AutoTrack ActivityHelper init");

        // A null or non-Application context leaves init without effect, and no events are
        // forwarded. Calling init again would register another listener and forward each event
        // twice.
        if (context != null && context instanceof Application) {

            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    AutoTrack.enter(77966);
                    weakReference = new WeakReference<>(activity);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityCreate(activity);
                    }
                    AutoTrack.exit(77966);
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AutoTrack.enter(77968);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityStart(activity);
                    }
                    AutoTrack.exit(77968);
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AutoTrack.enter(77969);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityResume(activity);
                    }
                    AutoTrack.exit(77969);
                }

                @Override
                public void onActivityPaused(Activity activity) {

                    AutoTrack.enter(77970);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityPause(activity);
                    }
                    AutoTrack.exit(77970);

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AutoTrack.enter(77971);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityStop(activity);
                    }
                    AutoTrack.exit(77971);

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                    AutoTrack.enter(77978);
                    for (ActivityLifeCallback callback : callbackConcurrentHashMap.values()) {
                        callback.onActivityDestroy(activity);
                    }
                    AutoTrack.exit(77978);

                }
            });
        }
        AutoTrack.exit(77981);
    }

    public Activity getCurrentActivity() {

        AutoTrack.enter(77982);

        // Returns null both before any activity is created and after the referenced activity has
        // been garbage collected.
        if (weakReference != null && weakReference.get() != null) {
            Activity activity = weakReference.get();
            AutoTrack.exit(77982);
            return activity;
        }

        AutoTrack.exit(77982);
        return null;

    }


    public void setBackground(boolean background) {
        isBackground = background;
    }

    public boolean isBackground() {
        return isBackground;
    }

    /**
     * Receives the lifecycle events relayed by init's listener, one method per forwarded event,
     * each called with the activity concerned.
     */
    public interface ActivityLifeCallback {
        void onActivityCreate(Activity activity);

        void onActivityStart(Activity activity);

        void onActivityResume(Activity activity);

        void onActivityPause(Activity activity);

        void onActivityStop(Activity activity);

        void onActivityDestroy(Activity activity);
    }

    public void registerLifeCallback(String key, ActivityLifeCallback activityLifeCall) {
        AutoTrack.enter(77983);
        // Registering a key that already exists replaces its callback.
        callbackConcurrentHashMap.put(key, activityLifeCall);
        AutoTrack.exit(77983);
    }

    public void unRegisterLifeCallback(String key) {
        AutoTrack.enter(77985);
        callbackConcurrentHashMap.remove(key);
        AutoTrack.exit(77985);
    }
}
