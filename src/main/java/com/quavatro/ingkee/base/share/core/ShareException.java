package com.quavatro.ingkee.base.share.core;

/**
 * A share that could not be done, with the error code reported to the share listener.
 */
public class ShareException extends Exception {
    /** The code the share manager reports for a share that failed with an exception. */
    private static final int CODE_EXCEPTION = -236;

    private final int code;

    public ShareException(String message) {
        this(message, CODE_EXCEPTION);
    }

    public ShareException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
