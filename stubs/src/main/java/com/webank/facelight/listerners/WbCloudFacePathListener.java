// Stand-in for com.webank.facelight.listerners.WbCloudFacePathListener of the WeBank cloud face-verification SDK (not served here).
package com.webank.facelight.listerners;

public interface WbCloudFacePathListener {
    void onFinishPath();
}
