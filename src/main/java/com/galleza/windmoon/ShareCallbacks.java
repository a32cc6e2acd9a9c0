package com.galleza.windmoon;

import com.quavatro.ingkee.base.share.core.ShareTarget;

/** How a share run by a host screen (the Weibo assist screen) ends. */
public final class ShareCallbacks {
    private ShareCallbacks() {
    }

    /**
     * Every outcome reaches onShareFailure with its code, which the host finishes with: 200 a sent
     * share, 201 cancelled, 202 failed, or a negative error code.
     */
    public abstract static class ShareCallback {

        public void onShareSuccess(ShareTarget target) {
            onShareFailure(target, 200, null);
        }

        public abstract void onShareFailure(ShareTarget target, int errorCode, Throwable throwable);

        public void notifySuccess(ShareTarget target) {
            onShareSuccess(target);
        }

        public void notifyFailure(ShareTarget target, int errorCode, Throwable throwable) {
            onShareFailure(target, errorCode, throwable);
        }
    }
}
