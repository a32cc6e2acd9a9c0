/*
 * Wraps ViewPager so that, while it has pages, it keeps its parent from intercepting horizontal
 * swipes but lets vertical drags through, telling both the parent and an optional listener each
 * decision. dispatchTouchEvent records the DOWN point in downX and downY and judges each later
 * MOVE against it. It releases the parent on UP or CANCEL and swallows exceptions from ViewPager's
 * touch handling.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.MethodTracer;

public class InkeViewPager extends ViewPager {
    /**
     * Notified after the parent, with the same flag, on every request made in dispatchTouchEvent.
     */
    private DisallowInterceptListener disallowInterceptListener;

    public interface DisallowInterceptListener {
        void onDisallowIntercept(InkeViewPager view, boolean disallow);
    }

    private float downX;
    private float downY;

    private boolean touchStarted = false;

    public InkeViewPager(Context context) {
        super(context);
    }

    public InkeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener disallowInterceptListener) {
        this.disallowInterceptListener = disallowInterceptListener;
    }

    private void requestDisallowIntercept(boolean disallow) {
        MethodTracer.enter(87209);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        DisallowInterceptListener disallowInterceptListener = this.disallowInterceptListener;
        if (disallowInterceptListener != null) {
            disallowInterceptListener.onDisallowIntercept(this, disallow);
        }
        MethodTracer.exit(87209);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87210);
        try {
            // Detached views have no parent to ask, so the event is passed on untouched.
            if (getParent() == null) {
                boolean handled = super.dispatchTouchEvent(ev);
                MethodTracer.exit(87210);
                return handled;
            }
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                float x = ev.getX();
                float y = ev.getY();
                int action = ev.getAction();
                // Keep the parent from intercepting unless the drag is mostly vertical
                boolean disallow = true;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            // Until a DOWN sets touchStarted, MOVE events leave the parent's state
                            // alone.
                            if (touchStarted) {
                                // Casts truncate toward zero, so a tie such as 2.7 vs 2.1 (2 vs 2)
                                // keeps the parent blocked, while a move of 5 across and 30 down
                                // releases it.
                                if (((int) Math.abs(x - downX)) < ((int) Math.abs(y - downY))) {
                                    disallow = false;
                                }
                                requestDisallowIntercept(disallow);
                            }
                        } else if (action == MotionEvent.ACTION_CANCEL) {
                            requestDisallowIntercept(false);
                        }
                    } else {
                        requestDisallowIntercept(false);
                    }
                } else {
                    // Blocking on DOWN stops the parent from taking the gesture before any MOVE
                    // has been judged.
                    requestDisallowIntercept(true);
                    touchStarted = true;
                    downX = x;
                    downY = ev.getY();
                }
                boolean handled = super.dispatchTouchEvent(ev);
                MethodTracer.exit(87210);
                return handled;
            }
            // An absent or empty adapter leaves nothing to page, so the parent gets the gesture.
            requestDisallowIntercept(false);
            boolean handled = super.dispatchTouchEvent(ev);
            MethodTracer.exit(87210);
            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.exit(87210);
            // False reports the event unhandled after the exception is printed.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87211);
        // If ViewPager throws, the initial true is returned, so the pager claims the gesture.
        boolean intercept = true;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(87211);
        return intercept;
    }
}
