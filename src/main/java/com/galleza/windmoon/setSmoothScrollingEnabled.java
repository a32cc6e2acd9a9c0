/*
 * Extends TouchDelegate to forward touches near delegateView to it. A press that starts inside the
 * view's frame, grown by the bounds margins, is captured, and later events of that gesture go to
 * the delegate. Those events are moved to the delegate's centre while they stay within touchSlop
 * of that area, and far outside it otherwise, so the delegate sees the finger stay on it or leave
 * it.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * setSmoothScrollingEnabled extends the touch area of a view.
 *
 */
public class setSmoothScrollingEnabled extends TouchDelegate {
    private View delegateView;
    private Rect slopBounds;  // touchSlop越界bounds
    private Rect bounds;    // 最初的触摸区域bounds
    private int touchSlop; // 允许的触摸滑动距离
    private boolean pressedInside; // 记录是否在作用区域按下

    public setSmoothScrollingEnabled(Rect bounds, View delegateView) {
        super(bounds, delegateView);
        removeOnDestinationChangedListener.enter(1727);
        this.bounds = bounds;
        this.touchSlop = ViewConfiguration.get(delegateView.getContext()).getScaledTouchSlop();
        this.slopBounds = new Rect(bounds);
        this.slopBounds.inset(-touchSlop, -touchSlop);
        this.delegateView = delegateView;
        removeOnDestinationChangedListener.exit(1727);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        removeOnDestinationChangedListener.enter(1730);
        boolean res = false;
        boolean hit = true;// 默认点击是在区域内部
        boolean sendToDelegate; // 是否把事件交给delegateView
        int x = (int) event.getX();
        int y = (int) event.getY();
        // bounds is read as a margin for each side: a view spanning left 100 to right 200, with
        // bounds.left and bounds.right both 10, gives 90 to 210.
        final Rect hitRect = new Rect(delegateView.getLeft() - bounds.left, delegateView.getTop() - bounds.top,
                delegateView.getRight() + bounds.right, delegateView.getBottom() + bounds.bottom);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sendToDelegate = hitRect.contains(x, y);
                pressedInside = sendToDelegate;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Events that follow a press which began outside the area are never forwarded.
                sendToDelegate = pressedInside;
                if (sendToDelegate) {
                    final Rect touchRect = new Rect(hitRect);
                    touchRect.inset(-touchSlop, -touchSlop);
                    hit = touchRect.contains(x, y);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                // A cancel is forwarded only if the gesture was captured, and it clears the flag
                // before the next press.
                sendToDelegate = pressedInside;
                pressedInside = false;
                break;

            default:
                sendToDelegate = false;
        }

        if (sendToDelegate) {
            if (hit) {
                event.setLocation(delegateView.getWidth() / 2, +delegateView.getHeight() / 2);
            } else {
                // Negative coordinates of twice the slop lie outside the delegate, so it treats
                // the touch as having moved off it.
                event.setLocation(-(touchSlop * 2), -(touchSlop * 2));
            }

            res = delegateView.dispatchTouchEvent(event);
        }
        removeOnDestinationChangedListener.exit(1730);
        return res;
    }
}
