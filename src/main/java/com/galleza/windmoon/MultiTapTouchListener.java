/*
 * Sorts touches on one view into gestures and reports each one as an integer code to a
 * ConnectListener. onTouch records the down point, time and whether the finger is inside the view,
 * then posts delayed Runnables on one Handler. The long-press task fires 500 ms after a down, the
 * click task 300 ms after a quick release, and the release check after getReleaseDelay. Later
 * events cancel these tasks, so which ones run depends on timing. The tasks and onTouch share the
 * counters and flags without locks.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class MultiTapTouchListener implements View.OnTouchListener {

    private static final String TAG = MultiTapTouchListener.class.getSimpleName();
    private LongPressTask longPressTask;
    private ClickTask clickTask;
    private int currentX, currentY;
    private int downX, downY;
    private boolean touchOutside = false;
    private boolean touchInside = false;
    private boolean longClickTriggered = false;
    private boolean longPressFired = false;
    private long downTime;

    private int clickCount = 0;
    private ConnectListener connectListener;

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    private long longPressStartTime = -1;
    private long longPressDelay = 0;
    /**
     * new Handler() binds to the Looper of the thread that builds this listener, so it must be
     * built on a thread with a Looper; every posted task then runs on that thread.
     */
    private Handler handler = new Handler();
    private DelayedLongPressTask delayedLongPressTask;

    private long lastCheckTime = 0;
    /**
     * Counts every release, short or long; only ReleaseCheckTask resets it.
     */
    private AtomicInteger pressCount = new AtomicInteger(0);
    private ReleaseCheckTask releaseTask;


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        currentX = (int) event.getRawX();
        currentY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时重置状态
                longPressFired = false;
                // 按下时判断是否按到了View外面
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    touchInside = true;
                    touchOutside = false;
                } else {
                    touchInside = false;
                    touchOutside = true;
                }

                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                downTime = Calendar.getInstance().getTimeInMillis();
                longPressStartTime = -1;

                // Each down adds to the tap series and cancels a pending ClickTask, so taps less
                // than 300 ms apart build one series.
                clickCount++;
                if (clickTask != null) {
                    handler.removeCallbacks(clickTask);
                }
                longPressTask = new LongPressTask();
                // If no quick release or cancel removes it within 500 ms, LongPressTask runs.
                handler.postDelayed(longPressTask, 500);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                    touchInside = true;
                    touchOutside = false;
                } else {
                    touchInside = false;
                    touchOutside = true;
                }

                // 如果已经触发长按且移出视图外，立即触发离开事件
                if (longClickTriggered && touchOutside && !longPressFired) {
                    if (connectListener != null) {
                        connectListener.onEvent(2);
                        longPressFired = true;
                    }
                }

                // Drifting more than 10 px from the down point drops the whole tap series, so a
                // drag is never reported as a tap.
                if (isMoved()) {
                    clickCount = 0;
                    Log.i(TAG, "SHF onTouch: move--mClickCount--" + clickCount);
                }
                break;

            case MotionEvent.ACTION_UP:
                Log.i(TAG, "onTouch: ACTION_UP");
                long currentTime = System.currentTimeMillis();
                pressCount.incrementAndGet();
                releaseTask = new ReleaseCheckTask(currentTime);
                handler.postDelayed(releaseTask, getReleaseDelay());

                // A press of 500 ms or less cancels the long press and schedules ClickTask; a new
                // down within 300 ms cancels that again, so taps add up.
                if (Calendar.getInstance().getTimeInMillis() - downTime <= 500) {
                    Log.i(TAG, "onTouch: 取消长按事件  触发click");
                    handler.removeCallbacks(longPressTask);
                    longPressTask = null;
                    clickTask = new ClickTask();
                    handler.postDelayed(clickTask, 300);
                } else {
                    Log.i(TAG, "onTouch: 长按抬起");
                    // Long-hold release: sends 7, then one code for the inside/outside and
                    // long-click case (3, 6, 4 or 5).
                    if (delayedLongPressTask != null) {
                        handler.removeCallbacks(delayedLongPressTask);
                    }
                    if (connectListener != null) {
                        connectListener.onEvent(7);
                    }

                    if (isTouchInside(v, event.getRawX(), event.getRawY())) {
                        touchInside = true;
                        touchOutside = false;
                    } else {
                        touchInside = false;
                        touchOutside = true;
                    }
                    Log.i(TAG, "onTouch: TOUCH_UP--touchInSide--" + touchInside + "---longClickThreeMuch-" + longClickTriggered);
                    // touchInside and touchOutside are always set opposite just above, so one of
                    // these four branches always matches and returns, and a long hold never
                    // reaches code 8 or resetState below.
                    if (touchOutside && longClickTriggered) {
                        if (connectListener != null) {
                            connectListener.onEvent(3);
                        }
                        return true;
                    } else if (touchOutside && !longClickTriggered) {
                        if (connectListener != null) {
                            connectListener.onEvent(6);
                        }
                        return true;
                    } else if (touchInside && longClickTriggered) {
                        if (connectListener != null) {
                            connectListener.onEvent(4);
                        }
                        return true;
                    } else if (touchInside && !longClickTriggered) {
                        if (connectListener != null) {
                            connectListener.onEvent(5);
                        }
                        return true;
                    }
                }

                // 通用TOUCH_UP事件
                if (connectListener != null) {
                    connectListener.onEvent(8);
                }
                // Reached only after a short press; clears the inside/outside and long-press flags
                // for the next gesture.
                resetState();
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither long-presses nor counts as a tap.
                if (longPressTask != null) {
                    handler.removeCallbacks(longPressTask);
                    longPressTask = null;
                }
                clickCount = 0;
                break;
        }
        return true;
    }

    /**
     * 外部可覆写以调整释放连点判定的超时窗口（单位：毫秒）
     */
    protected int getReleaseDelay() {
        // Used both as the delay before ReleaseCheckTask runs and as the window it compares
        // against.
        return 400;
    }

    private void resetState() {
        touchOutside = false;
        touchInside = false;
        longClickTriggered = false;
        longPressStartTime = -1;
        longPressFired = false;
    }

    //判断手指移动的距离有没有超过可移动的范围
    private boolean isMoved() {
        Log.i(TAG, "isMoved: mDownInScreenX---" + downX + "---mCurrentInScreenX---" + currentX);
        // Compares raw screen pixels from the down point to the latest event, with a 10 px
        // tolerance on each axis.
        return Math.abs(downX - currentX) > 10 || Math.abs(downY - currentY) > 10;
    }

    private boolean isTouchInside(View view, float touchX, float touchY) {
        // A null view counts as outside.
        if (view == null) return false;

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();

        // Both sides are in screen coordinates, matching getRawX/getRawY; Rect.contains excludes
        // the right and bottom edges.
        return new Rect(left, top, right, bottom).contains((int) touchX, (int) touchY);
    }

    class LongPressTask implements Runnable {
        @Override
        public void run() {
            // The start time is recorded only when a listener is set, and DelayedLongPressTask
            // checks that time before it acts.
            if (connectListener != null) {
                if (longPressDelay > 0) {
                    delayedLongPressTask = new DelayedLongPressTask();
                    handler.postDelayed(delayedLongPressTask, longPressDelay);
                }
                connectListener.onEvent(1);
                longPressStartTime = Calendar.getInstance().getTimeInMillis();
            }
            // Clearing the count keeps a held press out of the next tap series.
            clickCount = 0;
            Log.i(TAG, "run: longpress--mClickCount--" + clickCount);
        }
    }

    class DelayedLongPressTask implements Runnable {
        @Override
        public void run() {
            // -1 means no long press has started since the last down or reset; setting
            // longClickTriggered enables code 2 on drag-out and codes 3 and 4 on release.
            if (longPressStartTime != -1) {
                longClickTriggered = true;
                connectListener.onEvent(9);
            }
        }
    }

    class ClickTask implements Runnable {
        @Override
        public void run() {
            // 1 tap sends 0; 2 taps send 10 then 11; 3 to 6 taps send 11; 7 or more send 11 and
            // then 13.
            if (clickCount == 1 && connectListener != null) {
                connectListener.onEvent(0);
            }
            if (clickCount == 2 && connectListener != null) {
                connectListener.onEvent(10);
                connectListener.onEvent(11);
            } else if (clickCount > 2 && connectListener != null) {
                connectListener.onEvent(11);
            }
            if (clickCount >= 7 && connectListener != null) {
                connectListener.onEvent(13);
            }
            clickCount = 0;
            Log.i(TAG, "run: clickpress--mClickCount--" + clickCount);
        }
    }

    class ReleaseCheckTask implements Runnable {

        long pressTime;

        ReleaseCheckTask(long pressTime) {
            this.pressTime = pressTime;
        }

        @Override
        public void run() {
            // For a release at t, the check at t+400 finds lastCheckTime far in the past and only
            // stamps it as t+400. A second release at t+200 is checked at t+600: (t+200) − (t+400)
            // = −200 ≤ 400, and pressCount is 2, so 12 is sent and the count resets.
            if (pressTime - lastCheckTime <= getReleaseDelay()) {
                if (pressCount.get() >= 2) {
                    if (connectListener != null) {
                        connectListener.onEvent(12);
                        pressCount.set(0);
                        lastCheckTime = System.currentTimeMillis();
                    }
                }
            } else {
                lastCheckTime = System.currentTimeMillis();
            }
        }
    }

    public interface ConnectListener {
        /** @noinspection UnnecessaryInterfaceModifier*/
        public void onEvent(int eventType);
    }

}
