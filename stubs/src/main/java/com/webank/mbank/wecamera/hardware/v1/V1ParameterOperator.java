// Stand-in for com.webank.mbank.wecamera.hardware.v1.V1ParameterOperator of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here).
package com.webank.mbank.wecamera.hardware.v1;

import android.hardware.Camera;

public interface V1ParameterOperator {
    void operate(Camera.Parameters parameters, CameraV1 camera);
}
