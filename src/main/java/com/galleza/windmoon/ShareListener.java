package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * Hears one share's course from its handler: start, progress text, then one of success, error
 * (with the handler's code, e.g. -236 SDK error) or cancel.
 */
public interface ShareListener {
    void onStart(ShareTarget shareTarget);

    void onProgress(ShareTarget shareTarget, String message);

    void onSuccess(ShareTarget shareTarget, int code);

    void onError(ShareTarget shareTarget, int code, Throwable error);

    void onCancel(ShareTarget shareTarget);

    // The Qzone share (QzoneShare.share) reports through these instead, with the SDK's result or
    // error code; other handlers don't call them.
    default void onSuccess(Object result) {
    }

    default void onError(int code) {
    }

    default void onComplete() {
    }
}
