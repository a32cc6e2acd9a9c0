// Stand-in for the app-update SDK's error (no registry serves the SDK): a numbered failure of a
// version check, with its message and detail.
package com.galleza.common.appupdate.entity;

public class UpdateError extends Exception {
    private final int code;
    private final String detailMsg;

    public UpdateError(int code, String message, String detailMsg) {
        super(message);
        this.code = code;
        this.detailMsg = detailMsg;
    }

    public int getCode() { return code; }

    public String getDetailMsg() {
        return detailMsg == null ? getMessage() : getMessage() + ": " + detailMsg;
    }
}
