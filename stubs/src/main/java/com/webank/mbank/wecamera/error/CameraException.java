// Stand-in for com.webank.mbank.wecamera.error.CameraException of the WeBank cloud face-verification SDK (its camera library, wecamera) (not served here): a camera failure.
package com.webank.mbank.wecamera.error;

public class CameraException extends RuntimeException {
    private final int code;

    public CameraException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int code() {
        return code;
    }

    public String message() {
        return getMessage();
    }
}
