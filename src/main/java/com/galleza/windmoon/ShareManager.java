/*
 * Runs one share at a time. Each call to share releases any controller left from an earlier call,
 * wraps the caller's listener in a ForwardingShareListener, asks the factory for a controller for
 * the target and starts it. The wrapper logs every callback and passes start, success, error and
 * cancel on to the caller; on any final callback it releases the controller and drops the caller's
 * listener. currentHelper and listener are shared with onActivityResult, which forwards activity
 * results to the controller of the latest share.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Intent;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;

/**
 * <code>ShareManager</code>
 * <p>
 * 分享管理器
 *
 */
public class ShareManager {
    private final ShareHandlerFactory factory;
    /**
     * Controller of the latest share. It is cleared when a newer share replaces it, or after share
     * when the controller reports itself still available.
     */
    private ShareController currentHelper;
    /**
     * Wrapper of the latest share, kept for onActivityResult. It is not cleared when the share
     * ends, but by then its delegate is gone.
     */
    private ShareListener listener;

    public ShareManager() {
        MethodTrace.enter(92829);
        this.factory = new ShareHandlerFactory();
        MethodTrace.exit(92829);
    }

    /**
     * 分享为某一个社交平台
     *
     * @param activity    应用所在的activity
     * @param shareTarget {@link ShareTarget} 分享到平台
     * @param shareParams {@link ShareParams} 分享内容
     */
    public void share(Activity activity, ShareTarget shareTarget, ShareContent shareParams, final ShareListener shareListener) {
        MethodTrace.enter(92842);
        // These checks run before any earlier controller is released.
        ShareConfig.requireImageDownloader();
        Checks.requireNonNull(shareParams, "shareParams 不能为null");

        if (currentHelper != null) {
            currentHelper.release();
            currentHelper = null;
            Logger.warn("开始下一次分享了，但是上一次分享还没有完成，activity: %s, target: %s, params: %s", activity, shareTarget, shareParams);
        }

        final ForwardingShareListener forwardingShareListener = new ForwardingShareListener(shareListener);
        listener = forwardingShareListener;

        // The wrapper receives the controller so that its final callback can release it. A null
        // controller is reported as error -237 with an unknown share type exception.
        final ShareController helper = currentHelper = factory.createHandler(activity, shareTarget, forwardingShareListener);
        forwardingShareListener.setHelper(helper);
        if (helper != null) {
            try {
                // onStart reaches the caller before the controller starts. A ShareException keeps
                // its own code, while any other exception is reported as -236; either way the
                // wrapper then releases the controller.
                forwardingShareListener.onStart(shareTarget);
                helper.share(shareParams);
            } catch (ShareException e) {
                Logger.errorLine("分享过程中发生异常 target: %s, params: %s, exception=%s", shareTarget, shareParams, e.getMessage());
                forwardingShareListener.onError(shareTarget, e.getCode(), e);
            } catch (Exception e) {
                Logger.errorLine("分享过程中发生异常 target: %s, params: %s, exception=%s", shareTarget, shareParams, e.getMessage());
                forwardingShareListener.onError(shareTarget, -236, e);
            } finally {
                // Runs after both success and failure. If isAvailable returns true, the controller
                // is released and currentHelper cleared; otherwise the controller stays for
                // onActivityResult.
                if (helper.isAvailable()) {
                    cancelActiveShare();
                }
                MethodTrace.exit(92842);
            }
        } else {
            forwardingShareListener.onError(shareTarget, -237, new ShareException("Unknown share type"));
            MethodTrace.exit(92842);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MethodTrace.enter(92846);
        if (currentHelper != null) {
            currentHelper.onActivityResult(activity, requestCode, resultCode, data, listener);
        }
        MethodTrace.exit(92846);
    }

    private void cancelActiveShare() {
        MethodTrace.enter(92849);
        if (currentHelper != null) {
            currentHelper.release();
        }
        currentHelper = null;
        MethodTrace.exit(92849);
    }

    /**
     * Wraps the caller's listener for one share and holds that share's controller, so the first
     * success, error or cancel can release it.
     */
    static class ForwardingShareListener implements ShareListener {
        private ShareListener delegate;
        private ShareController helper;

        ForwardingShareListener(ShareListener delegate) {
            this.delegate = delegate;
        }

        void setHelper(ShareController helper) {
            this.helper = helper;
        }

        @Override
        public void onStart(ShareTarget shareTarget) {
            MethodTrace.enter(92958);
            Logger.debug("%s 开始分享", shareTarget);
            ShareListener listener = this.delegate;
            if (listener != null) {
                listener.onStart(shareTarget);
            }
            MethodTrace.exit(92958);
        }

        /**
         * Progress is logged and shown as a toast but is not passed to the caller's listener.
         */
        @Override
        public void onProgress(ShareTarget shareTarget, String s) {
            MethodTrace.enter(92960);
            Logger.debug("%s 分享进度: %s", shareTarget, s);
            ToastUtil.postToast(s);
            MethodTrace.exit(92960);
        }

        @Override
        public void onSuccess(ShareTarget shareTarget, int i) {
            MethodTrace.enter(92962);
            Logger.debug("%s 分享成功, code: %s", shareTarget, i);
            ShareListener listener = this.delegate;
            if (listener != null) {
                listener.onSuccess(shareTarget, i);
            }
            clearState();
            MethodTrace.exit(92962);
        }

        @Override
        public void onError(ShareTarget shareTarget, int i, Throwable throwable) {
            MethodTrace.enter(92965);
            Logger.warn("%s 分享失败：code: %s", shareTarget, i);
            ShareListener listener = this.delegate;
            if (listener != null) {
                listener.onError(shareTarget, i, throwable);
            }
            clearState();
            MethodTrace.exit(92965);
        }

        @Override
        public void onCancel(ShareTarget shareTarget) {
            MethodTrace.enter(92968);
            Logger.debug("%s 分享取消", shareTarget);
            ShareListener listener = this.delegate;
            if (listener != null) {
                listener.onCancel(shareTarget);
            }
            clearState();
            MethodTrace.exit(92968);
        }

        /**
         * Nulling both fields makes release run at most once per controller and turns any later
         * callback into logging only.
         */
        private void clearState() {
            MethodTrace.enter(92970);
            if (helper != null) {
                helper.release();
            }
            helper = null;
            delegate = null;
            MethodTrace.exit(92970);
        }
    }
}
