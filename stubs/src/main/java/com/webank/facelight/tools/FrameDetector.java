// Stand-in for com.webank.facelight.tools.FrameDetector of the WeBank cloud face-verification SDK (not served here): the face detector; no model is
// loaded here, so no face is ever found and no best picture is saved.
package com.webank.facelight.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.webank.facelight.listerners.WbCloudFaceNoFaceListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.facelight.ui.fragment.FaceLiveCallback;

public class FrameDetector {
    public FrameDetector(Context context, WbCloudFaceNoFaceListener listener) {
    }

    public void init() {
    }

    public void setVerifyStatus(FaceVerifyStatus status) {
    }

    public void setFaceVerifyStatus(FaceVerifyStatus status) {
    }

    public void setFaceLiveCallback(FaceLiveCallback callback) {
    }

    public void setPreviewWidth(int width) {
    }

    public void detect(byte[] data, int width, int height) {
    }

    public void startBestPic() {
    }

    public void startGetBestPic() {
    }

    public void finishBestPic(boolean success) {
    }

    public void stopGetBestPic(boolean success) {
    }

    public void saveBestImage(Bitmap bitmap) {
    }

    public void setFinished(boolean finished) {
    }

    public void stop(boolean finished) {
    }
}
