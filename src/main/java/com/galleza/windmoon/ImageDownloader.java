/*
 * Declares a completion hook whose AuthCallback reports a uid, a cancellation or an error string.
 */
package com.galleza.windmoon;

/**
 * 图片下载接口.
 */
public interface ImageDownloader {

    void onComplete(String platform, String authCode, AuthCallback callback);

    /**
     * 结果回调.
     */
    interface AuthCallback {
        void onSuccess(String uid);
        void onCancel();
        void onError(String error);
    }

}
