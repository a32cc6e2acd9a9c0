/*
 * Watches the system setting "navigationbar_is_min" and tells listeners whether the navigation bar
 * is shown. One lazily created instance is registered with an Application once. It receives change
 * callbacks on the main thread, reads the setting and calls onVisibilityChanged on each listener.
 * addListener and removeListener maintain the list that onChange walks.
 */
package com.galleza.windmoon;

import android.app.Application;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Iterator;

final class NavigationBarObserver extends ContentObserver {

    private Application application;
    /**
     * Created on the first addListener call and null until then; duplicates, judged by equals, are
     * skipped.
     */
    private ArrayList<setShowsDialog> listeners;
    /**
     * Blocks a second registration of the same observer.
     */
    private Boolean registered;

    static class InstanceHolder {
        /**
         * Holder idiom: the instance is built when getInstance first touches this class, and the
         * JVM makes that class initialization thread-safe.
         */
        private static final NavigationBarObserver INSTANCE;

        static {
            MethodTrace.enter(67382);
            INSTANCE = new NavigationBarObserver();
            MethodTrace.exit(67382);
        }

        static NavigationBarObserver getInstance() {
            return INSTANCE;
        }
    }

    static NavigationBarObserver getInstance() {
        MethodTrace.enter(67416);
        NavigationBarObserver observer = NavigationBarObserver.InstanceHolder.getInstance();
        MethodTrace.exit(67416);
        return observer;
    }

    private NavigationBarObserver() {
        // The main-looper handler makes onChange run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        MethodTrace.enter(67417);
        this.registered = false;
        MethodTrace.exit(67417);
    }

    void register(Application application) {
        MethodTrace.enter(67418);
        // Stored even when registration is skipped, so onChange reads through the application
        // passed most recently.
        this.application = application;
        // Below API 17 nothing is registered, so no change callbacks arrive.
        if (Build.VERSION.SDK_INT >= 17) {
            if (application != null && application.getContentResolver() != null && !registered) {
                Uri uri = Settings.System.getUriFor("navigationbar_is_min");
                if (uri != null) {
                    // The true argument also reports changes to URIs beneath this one.
                    this.application.getContentResolver().registerContentObserver(uri, true, this);
                    this.registered = true;
                }
            }
        }
        MethodTrace.exit(67418);
    }

    @Override
    public void onChange(boolean selfChange) {
        MethodTrace.enter(67419);
        super.onChange(selfChange);
        if (Build.VERSION.SDK_INT >= 17) {
            if (this.application != null && this.application.getContentResolver() != null && this.listeners != null && !this.listeners.isEmpty()) {
                // A missing setting reads as 0. A value of 1 reports false (bar minimized), while
                // 0 or any other value reports true.
                int val = Settings.System.getInt(this.application.getContentResolver(), "navigationbar_is_min", 0);
                Iterator<setShowsDialog> iterator = listeners.iterator();
                while (iterator.hasNext()) {
                    setShowsDialog callback = iterator.next();
                    callback.onVisibilityChanged(val != 1);
                }
            }
        }
        MethodTrace.exit(67419);
    }

    void addListener(setShowsDialog listener) {
        MethodTrace.enter(67420);
        if (listener == null) {
            MethodTrace.exit(67420);
            return;
        }
        if (this.listeners == null) {
            // Created on first use, so removeListener and onChange have to handle a null list.
            this.listeners = new ArrayList();
        }
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
        MethodTrace.exit(67420);
    }

    void removeListener(setShowsDialog listener) {
        MethodTrace.enter(67421);
        if (listener != null) {
            if (this.listeners != null) {
                this.listeners.remove(listener);
            }
        }
        MethodTrace.exit(67421);
    }

}
