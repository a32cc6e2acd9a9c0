// Stand-in for com.webank.facelight.tools.WbCloudFaceVerifySdk of the WeBank cloud face-verification SDK (not served here): the
// face SDK is not on this device, so login to it fails with a device error and a verification
// that is started anyway finishes unsuccessfully. The settings its verification pages read keep their defaults.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;
import com.webank.mbank.wehttp2.WeOkHttp;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final String DOMAIN_DEVICES = "WBFaceErrorDomainDevices";
    private static final String CODE_NOT_AVAILABLE = "41000";
    private static final String DESC_NOT_AVAILABLE = "刷脸服务不可用";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private String activityTypes;
    private boolean camSwitch;
    private String colorMode = "black";
    private FaceVerifyStatus.Mode compareMode = FaceVerifyStatus.Mode.REFLECTION;
    private String compareType = "none";
    private String customerLongTip;
    private String customerTipsLive;
    private String customerTipsUpload;
    private String lightDiffScore;
    private String orderNo;
    private String picPath;
    private int retryCount;
    private String srcPhotoString;
    private String srcPhotoType;
    private String turingTime = "0";
    private int uiType;
    private String videoPath;
    private WbCloudFaceVeirfyResultListener wbFaceVerifyResultListener;
    private WeOkHttp weOkHttp = new WeOkHttp();
    private String ytModelLoc;
    private boolean checkVideo;
    private boolean desensitizationMode;
    private boolean finishedVerify;
    private boolean hasUserInfo;
    private boolean lightSensor;
    private boolean playVoice;
    private boolean showFailPage;
    private boolean showSuccessPage;
    private boolean uploadVideo;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        if (listener != null) listener.onLoginFailed(notAvailable());
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        wbFaceVerifyResultListener = listener;
        if (listener == null) return;
        WbFaceVerifyResult result = new WbFaceVerifyResult();
        result.setOrderNo(orderNo);
        result.setError(notAvailable());
        listener.onFinish(result);
    }

    private static WbFaceError notAvailable() {
        WbFaceError error = new WbFaceError();
        error.setDomain(DOMAIN_DEVICES);
        error.setCode(CODE_NOT_AVAILABLE);
        error.setDesc(DESC_NOT_AVAILABLE);
        error.setReason("face SDK not available");
        return error;
    }

    public void setReset(boolean reset) {
    }

    public String getActivityTypes() {
        return activityTypes;
    }

    public void setActivityTypes(String activityTypes) {
        this.activityTypes = activityTypes;
    }

    public boolean getCamSwitch() {
        return camSwitch;
    }

    public String getColorMode() {
        return colorMode;
    }

    public FaceVerifyStatus.Mode getCompareMode() {
        return compareMode;
    }

    public String getCompareType() {
        return compareType;
    }

    public String getCustomerLongTip() {
        return customerLongTip;
    }

    public String getCustomerTipsLive() {
        return customerTipsLive;
    }

    public String getCustomerTipsUpload() {
        return customerTipsUpload;
    }

    public String getLightDiffScore() {
        return lightDiffScore;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getSrcPhotoString() {
        return srcPhotoString;
    }

    public String getSrcPhotoType() {
        return srcPhotoType;
    }

    public String getTuringTime() {
        return turingTime;
    }

    public int getUiType() {
        return uiType;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public WbCloudFaceVeirfyResultListener getWbFaceVerifyResultListener() {
        return wbFaceVerifyResultListener;
    }

    public WeOkHttp getWeOkHttp() {
        return weOkHttp;
    }

    public String getYtModelLoc() {
        return ytModelLoc;
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    public boolean isDesensitizationMode() {
        return desensitizationMode;
    }

    public boolean isFinishedVerify() {
        return finishedVerify;
    }

    public void setIsFinishedVerify(boolean finishedVerify) {
        this.finishedVerify = finishedVerify;
    }

    public boolean isHasUserInfo() {
        return hasUserInfo;
    }

    public boolean isLightSensor() {
        return lightSensor;
    }

    public void setLightSensor(boolean lightSensor) {
        this.lightSensor = lightSensor;
    }

    public boolean isPlayVoice() {
        return playVoice;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public boolean isUploadVideo() {
        return uploadVideo;
    }

    public static class InputData implements Serializable {
        public final String name;
        public final String idType;
        public final String idNo;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String name, String idType, String idNo, String agreementNo, String openApiAppId,
                         String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign,
                         FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.name = name;
            this.idType = idType;
            this.idNo = idNo;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
