// Stand-in for com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner of the WeBank cloud face-verification SDK (not served here).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceError;

public interface WbCloudFaceVeirfyLoginListner {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
