/*
 * Serves as the base for share targets: a subclass supplies getShareTarget, and share runs the
 * image helper. The helper's callback forwards progress messages and compression failures to the
 * ShareListener given at construction. Progress messages are posted to one main-thread Handler
 * shared by all instances and tagged with the controller as token, so release can cancel only that
 * controller's pending messages and drop its context. Compression failures are delivered directly,
 * on whichever thread the helper calls onFailed.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quavatro.ingkee.base.share.core.ShareException;
import com.quavatro.ingkee.base.share.core.ShareTarget;

public abstract class ShareController {

    private final static Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private final ShareListener listener;
    protected final ShareImageHelper shareHelper;

    public ShareController(Activity activity, ShareListener listener) {
        // setContext calls the overridable useApplicationContext before the subclass constructor
        // has run, so an override must not depend on subclass fields. shareCallback is already set
        // here because field initializers run before the constructor body.
        setContext(activity);
        this.listener = listener;
        this.shareHelper = new ShareImageHelper(shareCallback);
    }

    private void setContext(Activity activity) {
        if (useApplicationContext()) {
            this.context = activity;
        } else {
            this.context = activity.getApplicationContext();
        }
    }

    public void release() {
        this.context = null;
        // The handler is shared, so only messages posted with this controller as token are cleared.
        // A message still queued from this controller is dropped rather than delivered.
        mainHandler.removeCallbacksAndMessages(this);
    }

    public void share(ShareContent shareData) throws ShareException {
        // The image is prepared before it is copied into the cache directory, and a ShareException
        // thrown by either step reaches the caller.
        shareHelper.prepareImage(shareData);
        shareHelper.copyImageToCacheDir(shareData);
    }

    public boolean isAvailable() {
        return false;
    }

    protected void onServiceConnected() {
    }

    public void onActivityResult(Activity activity, int requestCode,
                                     int resultCode, Intent data, ShareListener listener) {
    }

    public abstract ShareTarget getShareTarget();

    // Returning true keeps the activity itself instead of its application context.
    protected boolean useApplicationContext() {
        return false;
    }

    private final ShareImageHelper.Callback shareCallback =
            new ShareImageHelper.Callback() {
                @Override
                public void showMessage(int resourceId) {
                    MethodTrace.enter(104488);
                    showStringResource(resourceId);
                    MethodTrace.exit(104488);
                }

                @Override
                public void onFailed() {
                    MethodTrace.enter(104489);
                    // The failure is reported with error code -242, and nothing is reported when
                    // no listener was given.
                    if (getShareCallback() != null) {
                        getShareCallback()
                                .onError(getShareTarget(),
                                        -242,
                                        new ShareException("Image compress failed"));
                    }
                    MethodTrace.exit(104489);
                }
            };

    private void showStringResource(int resourceId) {
        showMessage(AppContext.getString(resourceId));
    }

    private void showMessage(final String message) {
        // Posting at the current uptime runs the message as soon as possible. Passing this as the
        // token is what lets release remove it.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                MethodTrace.enter(100411);
                if (getShareCallback() != null) {
                    getShareCallback().onProgress(getShareTarget(), message);
                }
                MethodTrace.exit(100411);
            }
        }, this, SystemClock.uptimeMillis());
    }

    protected ShareListener getShareCallback() {
        return listener;
    }

    public Context getContext() {
        return context;
    }

    protected static void postToMainThread(Runnable task) {
        mainHandler.post(task);
    }
}
