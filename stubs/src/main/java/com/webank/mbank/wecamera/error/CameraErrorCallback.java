// Stand-in for com.webank.mbank.wecamera.error.CameraErrorCallback of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here).
package com.webank.mbank.wecamera.error;

public interface CameraErrorCallback {
    void onException(CameraException e);
}
