// Stand-in for com.webank.mbank.wecamera.config.CameraConfig of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): an opened camera's configuration.
package com.webank.mbank.wecamera.config;

import com.webank.mbank.wecamera.config.feature.Size;

public class CameraConfig {
    private final Size previewSize;

    public CameraConfig(Size previewSize) {
        this.previewSize = previewSize;
    }

    public Size previewSize() {
        return previewSize;
    }
}
