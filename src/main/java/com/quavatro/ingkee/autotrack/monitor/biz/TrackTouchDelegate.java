/*
 * Tracks clicks by swapping a view's listeners for an inner TrackClickListener on each touch-down.
 * The listener can be the view's click listener, an AdapterView's item-click listener, or both.
 * The inner listener asks the ClickInterceptorManager whether to skip the click, runs the saved
 * listener and then its after-hook, and finally puts the saved listeners back. Swapping must
 * happen on ACTION_DOWN, before the click the framework dispatches later in the gesture, and
 * restoring happens inside that click. Touch events are forwarded to the TouchDelegate that was in
 * place before; without one, false is returned.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.AdapterView;

import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

public class TrackTouchDelegate extends TouchDelegate {

    private final AdapterView<?> mOriginalAdapterView;
    private final View mOriginalView;
    /**
     * May be null, in which case onTouchEvent always returns false.
     */
    private final TouchDelegate mOriginalTouchDelegate;
    private final View mRootContentView;
    private final String mPageId;
    private final TrackClickListener mTrackClickListener;

    /**
     * May be null; clicks then reach the saved listener with no interception or after-hook.
     */
    private ClickInterceptorManager mClickInterceptorManager;

    /**
     * Both fields of each pair are set to the same listener. The original one is used for
     * restoring and the wrap one for forwarding.
     */
    private AdapterView.OnItemClickListener mOriginalAdapterViewListener;
    private AdapterView.OnItemClickListener mWrapAdapterViewListener;

    private View.OnClickListener mOriginalViewClickListener;
    private View.OnClickListener mWrapViewClickListener;

    public TrackTouchDelegate(AdapterView<?> adapterView, View view, View rootContentView, ClickInterceptorManager clickInterceptorManager, TouchDelegate originalTouchDelegate, String pageId) {
        // The superclass gets an empty Rect, but its bounds never matter because onTouchEvent is
        // overridden without calling super.
        super(new Rect(), view);
        mOriginalAdapterView = adapterView;
        mOriginalView = view;
        mRootContentView = rootContentView;
        mClickInterceptorManager = clickInterceptorManager;
        mOriginalTouchDelegate = originalTouchDelegate;
        mTrackClickListener = new TrackClickListener();
        mPageId = pageId;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // Swapping here ensures the wrapper is already installed when the click from the same
            // gesture fires.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setWrapClickListener();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture produces no click, so the reset inside TrackClickListener
                // never runs and the wrapper stays installed; postAddDelegate is called with the
                // root view, page id and 1500L.
                TrackIntegrator.getInstance().postAddDelegate(mRootContentView, mPageId, 1500L);
            }
        } catch (Throwable e) {
            AutoTrackLogger.e(e.toString());
        }

        boolean superRet = false;
        if (mOriginalTouchDelegate != null) {
            superRet = mOriginalTouchDelegate.onTouchEvent(event);
        }

        return superRet;
    }

    private void setWrapClickListener() {

        // 处理AdapterView的ItemClick
        if (mOriginalAdapterView != null) {
            AdapterView.OnItemClickListener listener = mOriginalAdapterView.getOnItemClickListener();
            // The instanceof check also rejects wrappers from other delegates, so a wrapper is
            // never saved as the original, which would make it call itself.
            if (listener != null && !(listener instanceof TrackClickListener)) {
                mOriginalAdapterViewListener = listener;
                mWrapAdapterViewListener = listener;
                mOriginalAdapterView.setOnItemClickListener(mTrackClickListener);
            }
        }

        // 处理普通的View的ClickListener
        if (mOriginalView != null) {
            // Read and written through TrackReflector, since View exposes no public getter for its
            // click listener.
            View.OnClickListener listener = TrackReflector.getInstance().getOnClickListener(mOriginalView);

            if (listener != null && listener != mTrackClickListener) {
                mOriginalViewClickListener = listener;
                mWrapViewClickListener = listener;
                TrackReflector.getInstance().setOnClickListener(mOriginalView, mTrackClickListener);
            }
        }
    }

    private void resetWrapClickListener() {
        // Saved fields are never cleared, so later resets reapply the same listeners, and both are
        // restored no matter which kind was clicked.
        if (mOriginalAdapterView != null && mOriginalAdapterViewListener != null) {
            mOriginalAdapterView.setOnItemClickListener(mOriginalAdapterViewListener);
        }

        if (mOriginalView != null && mOriginalViewClickListener != null) {
            TrackReflector.getInstance().setOnClickListener(mOriginalView, mOriginalViewClickListener);
        }
    }

    public class TrackClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            boolean ebIgnored = false;
            if (mClickInterceptorManager != null) {
                // A true result skips both the saved listener and the after-hook.
                ebIgnored = mClickInterceptorManager.handleOnItemClick(parent, view, position, id, mPageId);
            }

            if (mWrapAdapterViewListener != null && !ebIgnored) {
                mWrapAdapterViewListener.onItemClick(parent, view, position, id);
                if (mClickInterceptorManager != null) {
                    mClickInterceptorManager.handleOnItemClickAfter(parent, view, position, id);
                }
            }
            // Runs even when the click was skipped, so the next touch-down swaps afresh.
            resetWrapClickListener();
        }

        @Override
        public void onClick(View v) {
            boolean ebIgnored = false;
            if (mClickInterceptorManager != null) {
                // 事件拦截
                ebIgnored = mClickInterceptorManager.handleOnClick(v);
            }

            if (mWrapViewClickListener != null && !ebIgnored) {
                mWrapViewClickListener.onClick(v);
                if (mClickInterceptorManager != null) {
                    mClickInterceptorManager.handleOnClickAfter(v);
                }
            }

            resetWrapClickListener();
        }
    }

}
