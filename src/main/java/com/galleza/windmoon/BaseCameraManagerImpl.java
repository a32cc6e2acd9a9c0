/*
 * The two calls that throw CameraAccessException rethrow it as CameraAccessExceptionCompat. Each
 * callback-taking call wraps the caller's callback in one the system calls on the main-thread
 * handler, and that wrapper hands each event to the caller's executor. Availability wrappers are
 * kept in a map keyed by the caller's callback so unregistering can find the wrapper the system
 * holds; camera state wrappers are not kept.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * The system camera manager for the platform before API 28, which takes handlers, not executors:
 * callbacks are posted on the main looper and handed on to the caller's executor.
 */
class BaseCameraManagerImpl {
    final CameraManager cameraManager;
    final Object extra;
    /**
     * System callbacks land on the main thread first, so an executor that runs tasks directly runs
     * the caller's callback on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by the caller's callback; registering the same callback again replaces its entry, so
     * unregistering removes only the latest wrapper.
     */
    private final Map<CameraManager.AvailabilityCallback, CameraManager.AvailabilityCallback> wrappers = new HashMap<>();

    BaseCameraManagerImpl(Context context, Object extra) {
        this.cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        this.extra = extra;
    }

    public String[] getCameraIdList() throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    public void registerAvailabilityCallback(final Executor executor, final CameraManager.AvailabilityCallback callback) {
        CameraManager.AvailabilityCallback wrapper = new CameraManager.AvailabilityCallback() {
            @Override
            public void onCameraAvailable(final String cameraId) {
                executor.execute(() -> callback.onCameraAvailable(cameraId));
            }

            @Override
            public void onCameraUnavailable(final String cameraId) {
                executor.execute(() -> callback.onCameraUnavailable(cameraId));
            }
        };
        // The lock keeps register and unregister from different threads from seeing the map
        // half-changed.
        synchronized (wrappers) {
            wrappers.put(callback, wrapper);
        }
        // The map entry is written before registering, so an unregister right after this call
        // finds the wrapper.
        cameraManager.registerAvailabilityCallback(wrapper, handler);
    }

    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) {
        CameraManager.AvailabilityCallback wrapper;
        synchronized (wrappers) {
            wrapper = wrappers.remove(callback);
        }
        // A callback never registered, or already removed, leaves the system untouched.
        if (wrapper != null) {
            cameraManager.unregisterAvailabilityCallback(wrapper);
        }
    }

    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    public void openCamera(String cameraId, final Executor executor, final CameraDevice.StateCallback callback)
            throws CameraAccessExceptionCompat {
        CameraDevice.StateCallback wrapper = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(final CameraDevice camera) {
                // Each event becomes its own executor task, so their order as seen by the caller
                // depends on that executor.
                executor.execute(() -> callback.onOpened(camera));
            }

            @Override
            public void onDisconnected(final CameraDevice camera) {
                executor.execute(() -> callback.onDisconnected(camera));
            }

            @Override
            public void onError(final CameraDevice camera, final int error) {
                executor.execute(() -> callback.onError(camera, error));
            }

            @Override
            public void onClosed(final CameraDevice camera) {
                executor.execute(() -> callback.onClosed(camera));
            }
        };
        try {
            // The system invokes the wrapper on the main handler; a CameraAccessException here is
            // rethrown in compat form.
            cameraManager.openCamera(cameraId, wrapper, handler);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }
}
