package com.galleza.windmoon;

import androidx.camera.core.CameraUnavailableException;

import java.util.Set;

/** The cameras a camera executor serves: one thread per camera id. */
public interface CameraSource {
    Set<String> getCameraIds() throws CameraUnavailableException;
}
