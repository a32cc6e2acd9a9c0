// Stand-in for com.webank.facelight.tools.WbCloudFaceVerifySdk of the WeBank cloud face-verification SDK (not served here): the
// face SDK is not on this device, so login to it fails with a device error and a verification
// that is started anyway finishes unsuccessfully.
package com.webank.facelight.tools;

import android.content.Context;
import android.os.Bundle;

import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.ui.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final String DOMAIN_DEVICES = "WBFaceErrorDomainDevices";
    private static final String CODE_NOT_AVAILABLE = "41000";
    private static final String DESC_NOT_AVAILABLE = "刷脸服务不可用";
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Bundle data, WbCloudFaceVeirfyLoginListner listener) {
        if (listener != null) listener.onLoginFailed(notAvailable());
    }

    public void startWbFaceVeirifySdk(Context context, WbCloudFaceVeirfyResultListener listener) {
        if (listener != null) listener.onFinish(new WbFaceVerifyResult(notAvailable()));
    }

    private static WbFaceError notAvailable() {
        return new WbFaceError(DOMAIN_DEVICES, CODE_NOT_AVAILABLE, DESC_NOT_AVAILABLE, "face SDK not available");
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
