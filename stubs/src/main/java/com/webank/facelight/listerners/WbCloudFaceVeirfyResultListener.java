// Stand-in for com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener of the WeBank cloud face-verification SDK (not served here).
package com.webank.facelight.listerners;

import com.webank.facelight.contants.WbFaceVerifyResult;

public interface WbCloudFaceVeirfyResultListener {
    void onFinish(WbFaceVerifyResult result);
}
