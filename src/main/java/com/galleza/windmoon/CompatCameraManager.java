/*
 * Forwards camera open and characteristics queries to the platform camera manager inherited from
 * the base class. Each platform CameraAccessException becomes the compat exception, so callers
 * handle one exception type.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.concurrent.Executor;

class CompatCameraManager extends BaseCameraManagerImpl {
	
	CompatCameraManager(final Context context) {
		super(context, null);
	}
	
	@Override
	public void openCamera(String cameraId, final Executor executor, final CameraDevice.StateCallback callback)
			throws CameraAccessExceptionCompat {
		MethodTrace.enter(35718);
		try {
			// This overload takes an executor, so the state callback runs on it; the platform
			// added this form in API level 28.
			cameraManager.openCamera(cameraId, executor, callback);
		} catch (final CameraAccessException e) {
			// The trace exit is recorded before the throw, so each enter on this path still has a
			// matching exit.
			final CameraAccessExceptionCompat cause = CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
			MethodTrace.exit(35718);
			throw cause;
		}
		MethodTrace.exit(35718);
	}
	
	@Override
	public CameraCharacteristics getCameraCharacteristics(String cameraId)
			throws CameraAccessExceptionCompat {
		MethodTrace.enter(35720);
		try {
			CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
			MethodTrace.exit(35720);
			return cameraCharacteristics;
		} catch (final CameraAccessException e) {
			// Same conversion as in openCamera; the result is returned only when the query
			// succeeds.
			final CameraAccessExceptionCompat cause = CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
			MethodTrace.exit(35720);
			throw cause;
		}
	}
}
