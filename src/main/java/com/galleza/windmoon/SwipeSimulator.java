/*
 * Simulates a swipe gesture. It sends a down event at the start point, then a main-looper Handler
 * feeds move events one step at a time until the step count runs out, and finally sends an up
 * event at the end point. One SwipeState object travels in each message and carries the progress
 * counter, so each swipe keeps its own state. Targets are held weakly, and the chain stops quietly
 * if the target goes away.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class SwipeSimulator {
    public static int STEP_COUNT = 100;
    public static int STEP_DELAY = 10;

    @FunctionalInterface
    public interface CompletionCallback {
        public void onComplete();
    }

    /**
     * Bound to the main looper whatever thread starts the swipe, so the touch events reach the
     * view on the UI thread.
     */
    static class ViewTouchHandler extends Handler {
        private CompletionCallback callback;
        WeakReference<View> viewSoftReference;

        ViewTouchHandler(View view, CompletionCallback callback) {
            super(Looper.getMainLooper());
            MethodTrace.enter(1744);
            this.viewSoftReference = new WeakReference<>(view);
            this.callback = callback;
            MethodTrace.exit(1744);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(1748);
            View view = this.viewSoftReference.get();
            // A collected or detached view ends the swipe with no up event and no completion
            // callback.
            if (view == null || !view.isAttachedToWindow()) {
                MethodTrace.exit(1748);
                return;
            }
            long elapsedTime = SystemClock.uptimeMillis();
            SwipeState data = (SwipeState) msg.obj;
            // Once elapsed reaches stepDuration, the up event (action 1) is sent at the end point
            // and then the callback runs, if there is one. Here moves and the up event go to the
            // view's own onTouchEvent, while the down event in dispatchSwipe went through
            // dispatchTouchEvent.
            if (data.elapsed >= data.stepDuration) {
                view.onTouchEvent(MotionEvent.obtain(elapsedTime, elapsedTime, 1, data.endX, data.endY, 0));
                if (this.callback != null) {
                    this.callback.onComplete();
                }
            } else {
                // Move one step further along the line from the start point
                view.onTouchEvent(MotionEvent.obtain(elapsedTime, elapsedTime, 2, data.startX + (data.stepX * ((float) data.elapsed)), data.startY + (data.stepY * ((float) data.elapsed)), 0));
                // Each move uses action 2 at the start point plus the step times elapsed, read
                // before this increment. For example, with startX 100, stepX 4 and elapsed 2 the
                // event lands at x 108.
                data.elapsed++;
                Message newMsg = new Message();
                newMsg.obj = data;
                // The next step is posted as a new message after data.steps milliseconds and
                // reuses the same SwipeState.
                sendMessageDelayed(newMsg, data.steps);
            }
            MethodTrace.exit(1748);
        }
    }

    /**
     * Steps the same way as ViewTouchHandler, but every event goes through
     * Activity.dispatchTouchEvent, and a finishing activity stops the swipe without an up event or
     * callback.
     */
    static class ActivityTouchHandler extends Handler {
        private CompletionCallback callback;
        WeakReference<Activity> activitySoftReference;

        ActivityTouchHandler(Activity activity, CompletionCallback callback) {
            super(Looper.getMainLooper());
            MethodTrace.enter(1743);
            this.activitySoftReference = new WeakReference<>(activity);
            this.callback = callback;
            MethodTrace.exit(1743);
        }

        @Override
        public void handleMessage(Message msg) {
            MethodTrace.enter(1746);
            Activity activity = this.activitySoftReference.get();
            if (activity == null || activity.isFinishing()) {
                MethodTrace.exit(1746);
                return;
            }
            long elapsedTime = SystemClock.uptimeMillis();
            SwipeState data = (SwipeState) msg.obj;
            if (data.elapsed >= data.stepDuration) {
                activity.dispatchTouchEvent(MotionEvent.obtain(elapsedTime, elapsedTime, 1, data.endX, data.endY, 0));
                if (this.callback != null) {
                    this.callback.onComplete();
                }
            } else {
                // Move one step further along the line from the start point
                activity.dispatchTouchEvent(MotionEvent.obtain(elapsedTime, elapsedTime, 2, data.startX + (data.stepX * ((float) data.elapsed)), data.startY + (data.stepY * ((float) data.elapsed)), 0));
                data.elapsed++;
                Message newMsg = new Message();
                newMsg.obj = data;
                sendMessageDelayed(newMsg, data.steps);
            }
            MethodTrace.exit(1746);
        }
    }

    public static void simulateSwipe(View view, int startX, int startY, int endX, int endY, long duration, int eventFrequency, CompletionCallback callback) {
        MethodTrace.enter(1759);
        dispatchSwipe(view, startX, startY, endX, endY, duration, eventFrequency, callback);
        MethodTrace.exit(1759);
    }

    /**
     * Routes by target type: a View or an Activity gets the down event (action 0) at once and its
     * own handler, and any other object is ignored. The first message is sent without delay, so
     * the first move follows the down event straight away. The handlers never read the message's
     * what value.
     */
    private static void dispatchSwipe(Object object, float startX, float startY, float endX, float endY, long duration, int eventFrequency, CompletionCallback callback) {
        MethodTrace.enter(1763);
        long now = SystemClock.uptimeMillis();
        if (object instanceof View) {
            View target = (View) object;
            ViewTouchHandler viewTouchHandler = new ViewTouchHandler(target, callback);
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, 0, startX, startY, 0));
            Message.obtain(viewTouchHandler, 1, new SwipeState(startX, startY, endX, endY, duration, eventFrequency)).sendToTarget();
        } else if (object instanceof Activity) {
            Activity target2 = (Activity) object;
            ActivityTouchHandler activityTouchHandler = new ActivityTouchHandler(target2, callback);
            target2.dispatchTouchEvent(MotionEvent.obtain(now, now, 0, startX, startY, 0));
            Message.obtain(activityTouchHandler, 1, new SwipeState(startX, startY, endX, endY, duration, eventFrequency)).sendToTarget();
        }
        MethodTrace.exit(1763);
    }
}
