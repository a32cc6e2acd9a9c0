package com.galleza.windmoon;

import android.view.Surface;

import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * Exposes a {@link Surface} and notifies a {@link handleMessage} listener through an executor.
 */
public interface release {

    int getFormat();

    validateCustomAction handleMessage();

    Surface getSurface();

    int onChange();

    int onServiceConnected();

    /**
     * Adds a listener that is invoked through the given executor.
     */
    void addListener(handleMessage listener, Executor executor);

    void close();

    void clearListener();

    validateCustomAction getState();

    int getRotationDegrees();

    /** Callback invoked with the {@code release} it was registered on. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    interface handleMessage {
        /**
         * Invoked through the executor passed to addListener.
         */
        void onSurfaceReady(release releaseInProgress);
    }
}
