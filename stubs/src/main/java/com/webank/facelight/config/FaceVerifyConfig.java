// Stand-in for com.webank.facelight.config.FaceVerifyConfig of the WeBank cloud face-verification SDK (not served here): the SDK's switches, all off.
package com.webank.facelight.config;

public class FaceVerifyConfig {
    private static final FaceVerifyConfig INSTANCE = new FaceVerifyConfig();
    private boolean needDetectFaceInReflect;
    private int cameraFacing;
    private int curCameraFacing;
    private int cameraOrientation;

    public static FaceVerifyConfig getInstance() {
        return INSTANCE;
    }

    public boolean displayInfoInUI() {
        return false;
    }

    public boolean isEnableFaceBeauty() {
        return false;
    }

    public boolean useMediaCodec() {
        return false;
    }

    public int getTag() {
        return 0;
    }

    public boolean needDetectFaceInReflect() {
        return needDetectFaceInReflect;
    }

    public void setNeedDetectFaceInReflect(boolean need) {
        needDetectFaceInReflect = need;
    }

    public void setCameraFacing(int facing) {
        cameraFacing = facing;
    }

    public void setCurCameraFacing(int facing) {
        curCameraFacing = facing;
    }

    public void setCameraOrientation(int orientation) {
        cameraOrientation = orientation;
    }
}
