/*
 * Abstract base for a delegate that an activity or dialog forwards its lifecycle, content-view,
 * action bar, menu and night-mode calls to. Static factories build the concrete implementation for
 * each kind of host. A static registry holds weak references to live delegates under one lock, so
 * registering a delegate never keeps it from being collected, and each change to the registry also
 * drops references whose delegate is gone.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegateImpl;

import java.lang.ref.WeakReference;
import java.util.Iterator;

public abstract class CompatDelegate {
    /**
     * Entries whose referent was collected turn null and are removed by pruneDelegate.
     */
    private static final DelegateList<WeakReference<CompatDelegate>> activeDelegates = new DelegateList<>();
    private static final Object activeDelegatesLock = new Object();
    /**
     * -100 is the starting value and the same value getLocalNightMode returns by default.
     */
    private static int defaultNightMode = -100;

    public static CompatDelegate createForActivity(Activity activity, DelegateCallback callback) {
        return new AppCompatDelegateImpl(activity, callback);
    }

    public abstract void onCreate(Bundle bundle);

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onPostResume();

    public abstract void onPostCreate(Bundle bundle);

    @Deprecated
    public void onAttachBaseContext(Context context) {

    }

    public abstract <T extends View> T findViewById(int id);

    public abstract DrawerToggle.PositionListener getDrawerToggleDelegate();

    public abstract MenuInflater getMenuInflater();

    public abstract ActionBar getSupportActionBar();

    public abstract void onConfigurationChanged(Configuration configuration);

    public abstract void onDestroy();

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void setContentView(View view);

    public abstract void addContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract void setContentView(View view, ViewGroup.LayoutParams layoutParams);

    public abstract boolean requestWindowFeature(int featureId);

    public static int getDefaultNightMode() {
        return defaultNightMode;
    }

    public abstract void setSupportActionBar(androidx.appcompat.widget.Toolbar toolbar);

    /**
     * Runs the deprecated hook first so subclasses that still override it get called, then returns
     * the same context unchanged.
     */
    public Context attachBaseContext(Context context) {
        onAttachBaseContext(context);
        return context;
    }

    public static void registerDelegate(CompatDelegate delegate) {
        synchronized (activeDelegatesLock) {
            // Removing first keeps at most one entry per delegate, so registering twice leaves one
            // reference.
            pruneDelegate(delegate);
            activeDelegates.add(new WeakReference<>(delegate));
        }
    }

    public static void unregisterDelegate(CompatDelegate delegate) {
        synchronized (activeDelegatesLock) {
            pruneDelegate(delegate);
        }
    }

    // Drops the given delegate and any references that have been cleared.
    private static void pruneDelegate(CompatDelegate delegate) {
        // Callers already hold this lock; Java monitors are reentrant, so taking it again does not
        // block.
        synchronized (activeDelegatesLock) {
            Iterator<WeakReference<CompatDelegate>> it = activeDelegates.iterator();
            while (it.hasNext()) {
                CompatDelegate registered = it.next().get();
                // Identity comparison, so only this exact instance is removed, along with cleared
                // references.
                if (registered == delegate || registered == null) {
                    it.remove();
                }
            }
        }
    }

    public abstract ActionSession attachCallback(ActionSession.Callback callback);

    public abstract void setTitle(CharSequence charSequence);

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void setThemeResId(int themeResId) {
    }

    public abstract void setLocalNightMode(int localNightMode);

    public abstract void onChange();

    public abstract void onServiceConnected();

    public static CompatDelegate createForDialog(Dialog dialog, DelegateCallback callback) {
        return new AppCompatDelegateImpl(dialog, callback);
    }

    public int getLocalNightMode() {
        return -100;
    }
}
