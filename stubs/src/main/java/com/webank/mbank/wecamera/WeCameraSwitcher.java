// Stand-in for com.webank.mbank.wecamera.WeCameraSwitcher of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): switches between the two facings;
// there is no camera to reopen, so a switch finishes at once.
package com.webank.mbank.wecamera;

import com.webank.mbank.wecamera.config.feature.CameraFacing;

public class WeCameraSwitcher {
    private CameraFacing current;

    public WeCameraSwitcher(CameraFacing facing, WeCamera camera) {
        current = facing;
    }

    public CameraFacing nextCamera() {
        current = current == CameraFacing.FRONT ? CameraFacing.BACK : CameraFacing.FRONT;
        return current;
    }

    public void switchCamera(WeCamera camera, SwitchCallback callback) {
        if (callback != null) callback.onFinish();
    }

    public interface SwitchCallback {
        void onFinish();
    }
}
