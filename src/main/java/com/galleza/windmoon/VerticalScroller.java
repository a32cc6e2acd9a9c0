/*
 * Turns vertical drags and flings into integer offsets passed to a ScrollCallback. Drag offsets
 * come straight from onTouchEvent as the Y change since the last move. Flings and startScroll hand
 * the motion to an android.widget.Scroller, and mHandler polls it by reposting its own message,
 * reporting each change in getCurrY(). A MSG_FLING_END run that finishes leads through startSettle
 * to a MSG_SETTLE run, and a finished settle run calls notifyEnd, while isScrolling keeps
 * onScrollStart and onScrollEnd paired. The no-argument Handler binds to the Looper of the thread
 * that creates this object.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class VerticalScroller {

    private ScrollCallback mCallback;

    private Scroller mScroller;

    private GestureDetector mGestureDetector;

    private Context mContext;

    private int mCurrentOffset;

    private boolean isScrolling;

    private float mLastTouchY;

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            TraceLog.enter(334);
            mCurrentOffset = 0;
            // The fling starts from Y 0 with the negated velocity and no bounds, and the handler
            // reports mCurrentOffset - currY, so the sign matches a drag: a downward fling that
            // moves currY from 0 to -20 reports +20.
            mScroller.fling(0, mCurrentOffset,
                    0, (int) -velocityY,
                    0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(MSG_FLING_END);
            TraceLog.exit(334);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    private final int MSG_FLING_END = 0x0;

    private final int MSG_SETTLE = 0x1;

    // Steps the scroller and reposts itself until the scroll has finished;
    // a finished fling is followed by a settle pass.
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TraceLog.enter(323);
            mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();

            // Reports the step since the previous poll, negated, so for startScroll(100, 0) the
            // reported offsets sum to 0 - 100 = -100.
            int offset = mCurrentOffset - currY;
            mCurrentOffset = currY;
            if (offset != 0) {
                mCallback.onScrolled(offset);
            }

            final int yRange = mScroller.getFinalY() - currY;
            // Both values are ints, so this means the scroller is at its final Y, and forcing it
            // finished ends the loop without waiting out the duration.
            if (Math.abs(yRange) < 1) {
                mScroller.getFinalY();
                mScroller.forceFinished(true);
            }

            if (!mScroller.isFinished()) {
                // Reposting the same what keeps the run's tag, which decides below whether a
                // settle pass or notifyEnd follows.
                mHandler.sendEmptyMessage(msg.what);
            } else {
                if (msg.what == MSG_FLING_END) {
                    startSettle();
                } else {
                    notifyEnd();
                }
            }
            TraceLog.exit(323);
        }
    };

    public VerticalScroller(Context context, ScrollCallback callback) {
        TraceLog.enter(301);
        mGestureDetector = new GestureDetector(context, mGestureListener);
        mGestureDetector.setIsLongpressEnabled(false);
        mScroller = new Scroller(context);
        mCallback = callback;
        mContext = context;
        TraceLog.exit(301);
    }

    /**
     * Stops the current motion before replacing the scroller, and the interpolator applies from
     * the next startScroll.
     */
    public void setInterpolator(Interpolator interpolator) {
        TraceLog.enter(302);
        mScroller.forceFinished(true);
        mScroller = new Scroller(mContext, interpolator);
        TraceLog.exit(302);
    }

    public void startScroll(int offset, int duration) {
        TraceLog.enter(303);
        mScroller.forceFinished(true);
        mCurrentOffset = 0;
        // A duration of 0 is taken as 400 ms.
        mScroller.startScroll(0, 0, 0, offset, duration != 0 ? duration : 400);
        scheduleMessage(MSG_FLING_END);
        notifyStart();
        TraceLog.exit(303);
    }

    public void stopScroll() {
        TraceLog.enter(304);
        mScroller.forceFinished(true);
        TraceLog.exit(304);
    }

    public boolean onTouchEvent(MotionEvent event) {
        TraceLog.enter(305);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchY = event.getY();
                // Touching down stops any running motion and cancels pending polls, so the finger
                // takes over at once.
                mScroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // The cast truncates and mLastTouchY moves only on a non-zero offset, so sub-pixel
                // moves add up: moves to Y 0.4, 0.8 and 1.2 from 0 report nothing, nothing, then
                // 1.
                int offset = (int) (event.getY() - mLastTouchY);
                if (offset != 0) {
                    notifyStart();
                    mCallback.onScrolled(offset);
                    mLastTouchY = event.getY();
                }
                break;
        }
        // onFling returns true, so an ACTION_UP that starts a fling skips startSettle, and an
        // ACTION_UP the detector does not report as handled starts the settle pass.
        if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startSettle();
                    break;
            }
        }
        TraceLog.exit(305);
        return true;
    }

    private void scheduleMessage(int msg) {
        TraceLog.enter(307);
        // Cancelling first leaves at most one poll loop queued.
        cancelMessages();
        mHandler.sendEmptyMessage(msg);
        TraceLog.exit(307);
    }

    private void cancelMessages() {
        TraceLog.enter(309);
        mHandler.removeMessages(MSG_FLING_END);
        mHandler.removeMessages(MSG_SETTLE);
        TraceLog.exit(309);
    }

    private void startSettle() {
        TraceLog.enter(311);
        mCallback.onFlingStart();
        scheduleMessage(MSG_SETTLE);
        TraceLog.exit(311);
    }

    private void notifyStart() {
        TraceLog.enter(312);
        if (!isScrolling) {
            isScrolling = true;
            mCallback.onScrollStart();
        }
        TraceLog.exit(312);
    }

    void notifyEnd() {
        TraceLog.enter(314);
        if (isScrolling) {
            mCallback.onScrollEnd();
            isScrolling = false;
        }
        TraceLog.exit(314);
    }

    public interface ScrollCallback {

        void onScrollStart();

        void onScrolled(int offsetY);

        void onScrollEnd();

        void onFlingStart();

    }
}
