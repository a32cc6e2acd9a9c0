/*
 * Wraps the HwMultiWindowEx API behind a shared instance so callers can ask whether the window is
 * in multi-window mode and be told when that mode changes. Every public call first checks the EMUI
 * SDK level through isMultiWindowSupported, and below that level it logs and returns false or does
 * nothing. Registration wraps the caller's callback in a platform listener that forwards only
 * window mode changes. Each method is bracketed by MethodTracer enter and exit calls with its own
 * number, and exit runs on every return path.
 */
package com.galleza.windmoon;

import android.os.Bundle;

import com.huawei.android.app.HwMultiWindowEx;
import com.huawei.android.os.BuildEx;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowAdapter {

    private static MultiWindowAdapter instance;


    /**
     * Holds at most one wrapper, because each registration clears the list before adding to it.
     */
    private List<HwMultiWindowEx.StateChangeListener> stateListeners;

    /**listeners to the state change**/
    interface StateChangeCallback {
        /**state change**/
        void onStateChanged(int state);
    }

    public MultiWindowAdapter() {
        MethodTracer.enter(44084);
        stateListeners = new ArrayList<>();
        MethodTracer.exit(44084);
    }

    public static MultiWindowAdapter getInstance() {
        // Locking on the class makes the null check and the creation one step, so concurrent first
        // calls share a single instance.
        synchronized (MultiWindowAdapter.class) {
            MethodTracer.enter(44085);
            if (instance == null) {
                instance = new MultiWindowAdapter();
            }
            MethodTracer.exit(44085);
            return instance;
        }
    }

    /**
     * multi window mode return true ,else return false
     */
    public boolean isMultiWindowMode() {
        MethodTracer.enter(44086);
        if (!isMultiWindowSupported()) {
            LogUtil.error("MultiWindowAdapter", "get isInMultiWindowMode failed, not support multi window mode");
            MethodTracer.exit(44086);
            return false;
        }
        boolean isInMultiWindowMode = HwMultiWindowEx.isInMultiWindowMode();
        MethodTracer.exit(44086);
        return isInMultiWindowMode;
    }

    /**
     * register windows mode change listener
     */
    public void registerStateChangeListener(StateChangeCallback stateListener) {
        MethodTracer.enter(44087);
        if (!isMultiWindowSupported()) {
            LogUtil.error("MultiWindowAdapter", "register failed, not support multi window mode");
            MethodTracer.exit(44087);
            return;
        }
        HwMultiWindowEx.StateChangeListener listener = new HwMultiWindowEx.StateChangeListener() {
            @Override
            public void onWindowModeChange(int windowMode) {
                MethodTracer.enter(44088);
                // A null callback still installs the wrapper, but mode changes are then dropped.
                if (stateListener != null) {
                    stateListener.onStateChanged(windowMode);
                }
                MethodTracer.exit(44088);
            }

            // Gesture and generic event notifications are ignored.
            @Override
            public void onGestureState(int state) {

            }

            @Override
            public void onEvent(int eventype, Bundle bundle) {

            }
        };
        HwMultiWindowEx.setStateChangeListener(listener);

        // The platform keeps only the listener set last, so only its wrapper is kept.
        stateListeners.clear();
        stateListeners.add(listener);
        MethodTracer.exit(44087);
    }

    /**
     * the hwsdk multi window API needs EMUI API level 14 or above
     */
    public boolean isMultiWindowSupported() {
        MethodTracer.enter(44089);
        // For example, level 13 returns false, while 14 or higher returns true.
        if (BuildEx.VERSION.EMUI_SDK_INT < 14) {
            LogUtil.info("MultiWindowAdapter", "emui version do not support hwsdk");
            MethodTracer.exit(44089);
            return false;
        }
        MethodTracer.exit(44089);
        return true;
    }
}
