/*
 * Adapts a CameraX instance to ValueMapper: apply passes the input, cast to Void, to CameraX.kM
 * and returns the held instance.
 */
package com.galleza.windmoon;

import androidx.camera.core.CameraX;

public final class CameraXValueMapper implements ValueMapper {
    public final CameraX cameraX;

    public CameraXValueMapper(CameraX cameraX) {
        this.cameraX = cameraX;
    }

    @Override
    public final Object apply(Object obj) {
        CameraX cameraX = this.cameraX;
        CameraX.kM(cameraX, (Void) obj);
        return cameraX;
    }
}
