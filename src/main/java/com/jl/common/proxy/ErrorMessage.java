package com.jl.common.proxy;

import com.jl.common.tools.Logger;

import java.util.Locale;

/**
 * Plain holder with public mutable fields, so toString shows any change made after construction.
 */
public class ErrorMessage {
    public int code;
    public String message;
    public Exception exception;
    public String data;

    /**
     * @hide
     *
     * Provide error message with storeErrorCode provided
     */
    public ErrorMessage(int errorCode, int storeErrorCode, String message) {
        this(errorCode, storeErrorCode, message, null);
        warningIfNotStoreCode(errorCode);
    }

    /**
     * @hide
     *
     * Provide error message with storeErrorCode and Exception provided
     */
    public ErrorMessage(int errorCode, int storeErrorCode, String message, Exception exception) {
        this(errorCode, storeErrorCode, message, exception, null);
        warningIfNotStoreCode(errorCode);
    }

    /**
     * Provide error message
     */
    public ErrorMessage(int code, String message) {
        this(code, message, null);
    }

    /**
     * Provide error message with exception
     */
    public ErrorMessage(int code, String message, Exception e) {
        this(code, message, e, null);
    }

    /**
     * Provide error message with data
     */
    public ErrorMessage(int code, String message, Exception e, String data) {
        // Passes 0 as the store code, so a 205xx code given here still gets the prefix, with
        // storeErrorCode=0.
        this(code, 0, message, e, data);
    }

    /**
     * @hide
     *
     * Provide error message with storeErrorCode and Exception provided
     *
     * If the errorCode is a store error code (205xx), the store error code will be stored as
     * the prefix of the error message
     */
    public ErrorMessage(int errorCode, int storeErrorCode, String message, Exception e, String data) {
        this.code = errorCode;

        // Only codes 20500..20599 get the prefix. For example, (20512, 3, "timeout") gives
        // "storeErrorCode=3, storeErrorMessage=timeout". Any other code keeps the message as is
        // and drops storeErrorCode.
        if (isStoreCode(errorCode)) {
            this.message = String.format(Locale.US, "storeErrorCode=%d, storeErrorMessage=%s",
                    storeErrorCode, message);
        } else {
            this.message = message;
        }

        this.exception = e;
        this.data = data;
    }

    private boolean isStoreCode(int errorCode) {
        /*
         * Store Error code is 205xx
         */
        return errorCode / 100 == 205;
    }

    private void warningIfNotStoreCode(int errorCode) {
        if (!isStoreCode(errorCode)) {
            Logger.error("JL_SDK_ERROR", "Wrong error code %d set as store error code", errorCode);
        }
    }

    @Override
    public String toString() {
        return "ErrorMessage{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", exception=" + exception +
                ", data='" + data + '\'' +
                '}';
    }
}
