// Stand-in for com.webank.facelight.listerners.WbCloudFaceNoFaceListener of the WeBank cloud face-verification SDK (not served here).
package com.webank.facelight.listerners;

public interface WbCloudFaceNoFaceListener {
    void onDetectNoFaceInFaceLive();
}
