/*
 * Forwards camera availability, open and characteristics calls to the inherited platform
 * cameraManager, and converts failures into CameraAccessExceptionCompat. openCamera maps a
 * CameraAccessException to the compat type and rethrows IllegalArgumentException and
 * SecurityException unchanged. Other runtime exceptions, including those from
 * getCameraCharacteristics, go through shouldWrapException. That check passes only on API level 28
 * (P), and only for a plain RuntimeException whose top stack frame is _enableShutterSound. Such
 * exceptions are rethrown as a compat exception with the original as cause; all others propagate
 * as they are.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

class Api28CameraManagerImpl extends BaseCameraManagerImpl {

    Api28CameraManagerImpl(Context context) {
        super(context, null);
	}

    static Api28CameraManagerImpl create(Context context) {
        MethodTrace.enter(35642);
        Api28CameraManagerImpl instance = new Api28CameraManagerImpl(context);
		MethodTrace.exit(35642);
        return instance;
	}

    @Override
    public void registerAvailabilityCallback(Executor executor,
            CameraManager.AvailabilityCallback callback) {
        MethodTrace.enter(35644);
        cameraManager.registerAvailabilityCallback(
                executor, callback);
		MethodTrace.exit(35644);
	}

    @Override
    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) {
        MethodTrace.enter(35647);
        cameraManager.unregisterAvailabilityCallback(callback);
		MethodTrace.exit(35647);
	}

    @Override
    public void openCamera(String cameraId,
            Executor executor, CameraDevice.StateCallback callback)
            throws CameraAccessExceptionCompat {
        MethodTrace.enter(35648);
        try {
            cameraManager.openCamera(cameraId, executor, callback);
        } catch (CameraAccessException e) {
            CameraAccessExceptionCompat compat = CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
            MethodTrace.exit(35648);
            throw compat;
        } catch (IllegalArgumentException | SecurityException e) {
            MethodTrace.exit(35648);
            throw e;
        } catch (RuntimeException e) {
            if (shouldWrapException(e)) {
                // Rethrow the Android 9 shutter sound failure as a camera access error
                throwAsCameraAccessException(e);
            }
            MethodTrace.exit(35648);
            throw e;
		}
		MethodTrace.exit(35648);
	}

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId)
            throws CameraAccessExceptionCompat {
        MethodTrace.enter(35650);
        CameraCharacteristics characteristics;
        try {
            // Only runtime exceptions are inspected here; checked exceptions from the base
            // implementation pass straight through.
            characteristics = super.getCameraCharacteristics(cameraId);
        } catch (RuntimeException e) {
            if (shouldWrapException(e)) {
                // Rethrow as a camera access error
                throwAsCameraAccessException(e);
            }
            MethodTrace.exit(35650);
            throw e;
		}
		MethodTrace.exit(35650);
		return characteristics;
	}

    private void throwAsCameraAccessException(Throwable e) throws CameraAccessExceptionCompat {
        MethodTrace.enter(35652);
        // Wraps the original throwable as the cause under code 10001, so callers can still inspect
        // the underlying RuntimeException.
        CameraAccessExceptionCompat compat = new CameraAccessExceptionCompat(
                10001, e);
        MethodTrace.exit(35652);
        throw compat;
	}

    private boolean shouldWrapException(Throwable e) {
        MethodTrace.enter(35653);
        // On any other API level nothing is wrapped, even an identical shutter-sound failure.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
            MethodTrace.exit(35653);
            return false;
        }
        boolean isShutterSoundFailure = isShutterSoundFailure(e);
		MethodTrace.exit(35653);
        return isShutterSoundFailure;
    }

    private static boolean isShutterSoundFailure(Throwable e) {
        MethodTrace.enter(35654);
        // Exact class equality, so subclasses such as IllegalStateException or
        // NullPointerException never match.
        if (!e.getClass().equals(RuntimeException.class)) {
            MethodTrace.exit(35654);
            return false;
        }
        StackTraceElement[] stackTrace = e.getStackTrace();
        // A missing or empty stack trace gives no frame to check, so the exception is not wrapped.
        if (stackTrace == null || stackTrace.length < 1) {
            MethodTrace.exit(35654);
            return false;
        }
        // Only the innermost frame counts; an exception raised one call deeper than
        // _enableShutterSound is not wrapped.
        boolean equals = "_enableShutterSound".equals(stackTrace[0].getMethodName());
		MethodTrace.exit(35654);
        return equals;
    }
}
