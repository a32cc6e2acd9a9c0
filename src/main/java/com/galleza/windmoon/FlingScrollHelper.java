/*
 * Turns touch events into vertical scroll distances for a ScrollListener. A drag reports the
 * change in finger Y directly. A fling, or a scroll begun by startFling, drives a Scroller that
 * the handler polls by re-posting its own message, reporting the change between successive
 * positions. When a messageScroll loop ends, onTouchUp calls onTouchRelease and starts a
 * messageFinish loop, and when that loop ends notifyEnd calls onEnd. The scrolling flag makes
 * onStart fire once until onEnd follows it.
 */
package com.galleza.windmoon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FlingScrollHelper {

    static int setLastFlingY(FlingScrollHelper helper, int y) {
        helper.lastFlingY = y;
        return y;
    }

    static Scroller getScroller(FlingScrollHelper helper) {
        return helper.scroller;
    }

    public FlingScrollHelper(Context context, ScrollListener listener) {
        Logger.enter(94396);
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);

        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
        Logger.exit(94396);
    }

    public void setInterpolator(Interpolator interpolator) {
        Logger.enter(94397);
        // The running scroll is stopped before the scroller is replaced, since the new one starts
        // idle at position 0.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
        Logger.exit(94397);
    }

    public void startFling(int offsetY, int duration) {
        Logger.enter(94398);
        scroller.forceFinished(true);
        lastFlingY = 0;
        // A duration of 0 falls back to 400 ms. lastFlingY is reset so deltas are measured from 0;
        // for example, offsetY 100 yields deltas that sum to -100.
        scroller.startScroll(0, 0, 0, offsetY, duration == 0 ? 400 : duration);
        scheduleMessage(messageScroll);
        notifyStart();
        Logger.exit(94398);
    }

    public void stopScroll() {
        Logger.enter(94399);
        scroller.forceFinished(true);
        Logger.exit(94399);
    }

    private GestureDetector gestureDetector;

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.enter(94994);
            setLastFlingY(FlingScrollHelper.this, 0);
            // The fling starts at y 0 with the velocity negated. An upward fling, with negative
            // velocityY, therefore raises the scroller's Y and reports negative distances, the
            // same sign as upward drags.
            getScroller(FlingScrollHelper.this).fling(0, lastFlingY, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            scheduleMessage(messageScroll);
            Logger.exit(94994);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }
    };

    private ScrollListener listener;

    private float lastTouchY;
    private int lastFlingY;

    private final int messageScroll = 0;
    private final int messageFinish = 1;

    private Scroller scroller;

    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Logger.enter(94390);
            getScroller(FlingScrollHelper.this).computeScrollOffset();
            int currentY = getScroller(FlingScrollHelper.this).getCurrY();
            // Delta is previous minus current, e.g. lastFlingY 30 and currY 45 report -15.
            int delta = lastFlingY - currentY;
            setLastFlingY(FlingScrollHelper.this, currentY);
            if (delta != 0) {
                listener.onScroll(delta);
            }
            // Positions are ints, so this holds only once the final Y is reached; the scroller is
            // then forced finished so polling stops.
            boolean scrollerFinish = Math.abs(currentY - getScroller(FlingScrollHelper.this).getFinalY()) < 1;
            if (scrollerFinish) {
                int y = getScroller(FlingScrollHelper.this).getFinalY();
                getScroller(FlingScrollHelper.this).forceFinished(true);
            }
            // While unfinished, the same message is posted again. A finished messageScroll loop
            // triggers the release and starts the finish loop, and a finished messageFinish loop
            // ends the gesture.
            if (!getScroller(FlingScrollHelper.this).isFinished()) {
                scrollHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == messageScroll) {
                onTouchUp();
            } else {
                notifyEnd();
            }
            Logger.exit(94390);
        }
    };

    /**
     * Both message kinds are removed first so that only one polling loop runs at a time.
     */
    private void scheduleMessage(int what) {
        Logger.enter(94403);
        cancelMessages();
        scrollHandler.sendEmptyMessage(what);
        Logger.exit(94403);
    }

    private void cancelMessages() {
        Logger.enter(94404);
        scrollHandler.removeMessages(messageScroll);
        scrollHandler.removeMessages(messageFinish);
        Logger.exit(94404);
    }

    /**
     * If the listener starts a scroll in onTouchRelease, scheduling messageFinish cancels that
     * scroll's messageScroll. The finish loop then polls the same scroller to its end before
     * notifyEnd.
     */
    private void onTouchUp() {
        Logger.enter(94405);
        listener.onTouchRelease();
        scheduleMessage(messageFinish);
        Logger.exit(94405);
    }

    private Context context;

    public boolean onTouchEvent(MotionEvent event) {
        Logger.enter(94401);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                // A touch halts a fling without calling onEnd, so scrolling stays set until a
                // later finish loop ends.
                scroller.forceFinished(true);
                cancelMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                // Fractions are truncated, and lastTouchY moves only when a whole pixel is
                // reported, so small moves add up: 0.6 and then 0.6 more reports 1.
                int y = (int) (event.getY() - lastTouchY);
                if (y != 0) {
                    notifyStart();
                    listener.onScroll(y);
                    lastTouchY = event.getY();
                }
                break;
        }

        // When onFling handles ACTION_UP the detector returns true, so the release is left to the
        // fling's own loop.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            onTouchUp();
        }
        Logger.exit(94401);
        return true;
    }

    private boolean scrolling;

    private void notifyStart() {
        Logger.enter(94407);
        if (!scrolling) {
            scrolling = true;
            listener.onStart();
        }
        Logger.exit(94407);
    }

    void notifyEnd() {
        Logger.enter(94409);
        if (scrolling) {
            listener.onEnd();
            scrolling = false;
        }
        Logger.exit(94409);
    }

    public interface ScrollListener {

        void onStart();

        void onEnd();

        void onTouchRelease();

        void onScroll(int distance);
    }
}
