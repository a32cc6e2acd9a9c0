/*
 * Presents a ShareView in its own full-screen window, added directly to the WindowManager, and
 * removes it when the user presses back or touches outside. attach() wraps the view in an
 * MDecorView and fetches the WindowManager. setData2() forwards items to the view, show() adds the
 * decor view with flags built from the option fields, and hide() removes it. The decor view sends
 * back-key and outside-touch events to onReady(), which hides the window unless a listener reports
 * isCancelled(). attach() must run before show() or hide(); otherwise those calls only log.
 */
package com.galleza.soulmatch;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ReadyCallback;
import com.galleza.windmoon.ShareContract;

import java.util.List;

public class IKPhotoPresent implements ReadyCallback {
    private Context context;
    private FrameLayout mDecorView;
    /**
     * Read only by applyWindowFlags, where true adds 512 whatever mLayoutNoLimits is.
     */
    private boolean mIsInputDisabled;
    private ReadyCallback.ResultListener2 mListener;
    private boolean mNotTouchModal;
    private ShareContract.ShareView mPhotoView;
    private WindowManager mWM;
    private boolean touchable = true;
    private boolean mHardwareAccelerated = false;
    private boolean mLayoutNoLimits = true;
    private int mAnimationStyle = -1;
    private boolean mLayoutInScreen = true;
    private boolean showOnAttach = true;
    private boolean fitsSystemWindows = false;
    private boolean mSecureWindow = true;
    private boolean mShowing = false;
    private boolean focusable = true;
    private int mDisplayMode = 1;

    /**
     * Returns this, so the setters and setData2() can be chained after it.
     */
    public IKPhotoPresent attach(Context context, ShareContract.ShareView photoView) {
        MethodTrace.enter(1156);
        this.context = context;
        this.mPhotoView = photoView;
        photoView.setPresent(this);
        // If the ShareView is not a View, the cast throws before wrapInDecorView runs. mDecorView
        // then stays null, so show() and hide() later only log.
        try {
            wrapInDecorView((View) this.mPhotoView);
        } catch (ClassCastException e) {
            Log.e("IKPhotoPresent", "请检查 view 是否继承于 View");
        }
        // "window" is Context.WINDOW_SERVICE; show() and hide() use mWM without a null check.
        this.mWM = (WindowManager) context.getSystemService("window");
        MethodTrace.exit(1156);
        return this;
    }

    private void wrapInDecorView(View contentView) {
        MethodTrace.enter(1159);
        this.mDecorView = new MDecorView(this.context);
        // fitsSystemWindows is read here once, so calling setFitsSystemWindows() after attach()
        // changes only the window flags built at show(), not this view.
        this.mDecorView.setFitsSystemWindows(this.fitsSystemWindows);
        // -1, -1 is MATCH_PARENT for both sides, so the content fills the decor view.
        this.mDecorView.addView(contentView, -1, -1);
        MethodTrace.exit(1159);
    }

    public IKPhotoPresent setData2(List<ShareContract.ShareItem> data, int defaultIndex) {
        MethodTrace.enter(1167);
        // A null view means attach() has not run; the call then only logs and returns this.
        if (this.mPhotoView == null) {
            Log.e("IKPhotoPresent", "PhotoView 为空 请检查是否已经调用 setData()");
            MethodTrace.exit(1167);
            return this;
        }
        this.mPhotoView.setData(data, defaultIndex);
        MethodTrace.exit(1167);
        return this;
    }

    /** Whether the window is secure (no screenshots); the window flag reads it at show(). */
    public IKPhotoPresent setSecure(boolean secure) {
        this.mSecureWindow = secure;
        return this;
    }

    public IKPhotoPresent setFitsSystemWindows(boolean fit) {
        this.fitsSystemWindows = fit;
        return this;
    }

    public void show() {
        MethodTrace.enter(1176);
        if (this.mDecorView == null) {
            Log.e("IKPhotoPresent", "mDecorView 为空 请检查是否已经调用 setData()");
            MethodTrace.exit(1176);
            return;
        }
        try {
            // Any addView failure is logged, and onDone() is then not called.
            this.mWM.addView(this.mDecorView, createLayoutParams());
        } catch (Exception e) {
            Log.e("IKPhotoPresent", "addView failed", e);
            MethodTrace.exit(1176);
            return;
        }
        // onDone() fires only after addView succeeded and only when a listener is set.
        if (this.mListener != null) {
            this.mListener.onDone();
        }
        MethodTrace.exit(1176);
    }

    class MDecorView extends FrameLayout {
        public MDecorView(Context context) {
            super(context);
        }

        @Override // android.view.ViewGroup, android.view.View
        public boolean dispatchKeyEvent(KeyEvent event) {
            MethodTrace.enter(1324);
            // Key code 4 is the back key; every other key goes straight to super.
            if (event.getKeyCode() == 4) {
                // Without a dispatcher state the press cannot be tracked, so back is left to
                // normal dispatch.
                if (getKeyDispatcherState() == null) {
                    boolean dispatchKeyEvent = super.dispatchKeyEvent(event);
                    MethodTrace.exit(1324);
                    return dispatchKeyEvent;
                } else if (event.getAction() == 0 && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState state = getKeyDispatcherState();
                    if (state != null) {
                        state.startTracking(event, this);
                    }
                    MethodTrace.exit(1324);
                    return true;
                } else if (event.getAction() == 1) {
                    KeyEvent.DispatcherState state2 = getKeyDispatcherState();
                    if (state2 != null && state2.isTracking(event) && !event.isCanceled()) {
                        IKPhotoPresent.this.onReady();
                        MethodTrace.exit(1324);
                        return true;
                    }
                }
            }
            boolean dispatchKeyEvent2 = super.dispatchKeyEvent(event);
            MethodTrace.exit(1324);
            return dispatchKeyEvent2;
        }

        @Override // android.view.View
        public boolean onTouchEvent(MotionEvent event) {
            MethodTrace.enter(1327);
            int x = (int) event.getX();
            int y = (int) event.getY();
            // An ACTION_DOWN outside the view's bounds dismisses the window. The check is
            // half-open: with a width of 1080, x = 1080 or x = -1 counts as outside, while x =
            // 1079 does not.
            if (event.getAction() == 0 && (x < 0 || x >= getWidth() || y < 0 || y >= getHeight())) {
                IKPhotoPresent.this.onReady();
                MethodTrace.exit(1327);
                return true;
            } else if (event.getAction() == 4) {
                IKPhotoPresent.this.onReady();
                MethodTrace.exit(1327);
                return true;
            } else {
                boolean onTouchEvent = super.onTouchEvent(event);
                MethodTrace.exit(1327);
                return onTouchEvent;
            }
        }
    }

    private WindowManager.LayoutParams createLayoutParams() {
        MethodTrace.enter(1177);
        // Width and height -1 make the window MATCH_PARENT, and the flags start from the fresh
        // params' value of 0.
        WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams(1000);
        windowLayoutParams.width = -1;
        windowLayoutParams.height = -1;
        windowLayoutParams.flags = applyWindowFlags(windowLayoutParams.flags);
        MethodTrace.exit(1177);
        return windowLayoutParams;
    }

    // Clears the window flags handled here, then sets them from the current options.
    private int applyWindowFlags(int oldFlags) {
        // With the default field values and starting flags of 0, only 256 and 8192 are added, so
        // the result is 8448.
        int newFlags = (-8782361) & oldFlags;
        int newFlags2 = !this.focusable ? newFlags | 8 : newFlags;
        if (!this.touchable) {
            newFlags2 |= 16;
        }
        if (this.mHardwareAccelerated) {
            newFlags2 |= 262144;
        }
        if (!this.mLayoutNoLimits || this.mIsInputDisabled) {
            newFlags2 |= 512;
        }
        if (this.mLayoutInScreen) {
            newFlags2 |= 256;
        }
        if (this.fitsSystemWindows) {
            newFlags2 |= 65536;
        }
        if (this.mNotTouchModal) {
            newFlags2 |= 32;
        }
        // 8192 is FLAG_SECURE.
        return this.mSecureWindow ? newFlags2 | 8192 : newFlags2;
    }

    @Override
    public void onReady() {
        MethodTrace.enter(1181);
        // With no listener it always hides. Otherwise the window stays shown while isCancelled()
        // is true.
        if (this.mListener == null || !this.mListener.isCancelled()) {
            hide();
        }
        MethodTrace.exit(1181);
    }

    /**
     * Removes the decor view at once, not through the usual deferred removal.
     */
    public void hide() {
        MethodTrace.enter(1183);
        if (this.mDecorView == null) {
            Log.e("IKPhotoPresent", "mDecorView 为空 请检查是否已经调用 setData()");
            MethodTrace.exit(1183);
            return;
        }
        // The IllegalArgumentException thrown for a view that is not attached is ignored, so
        // calling hide() before show(), or twice, does nothing.
        try {
            this.mWM.removeViewImmediate(this.mDecorView);
        } catch (IllegalArgumentException e) {
        }
        MethodTrace.exit(1183);
    }
}
