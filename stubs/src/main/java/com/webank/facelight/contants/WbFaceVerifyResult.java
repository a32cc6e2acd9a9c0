// Stand-in for com.webank.facelight.contants.WbFaceVerifyResult of the WeBank cloud face-verification SDK (not served here): only
// failed results exist here, each carrying its error.
package com.webank.facelight.contants;

public class WbFaceVerifyResult {
    private final WbFaceError error;

    public WbFaceVerifyResult(WbFaceError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return false;
    }

    public String getOrderNo() {
        return null;
    }

    public String getLiveRate() {
        return null;
    }

    public String getSimilarity() {
        return null;
    }

    public String getUserImageString() {
        return null;
    }

    public WbFaceError getError() {
        return error;
    }
}
