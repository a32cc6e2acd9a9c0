/*
 * Sizes the pager to its tallest page and repeats InkeViewPager's parent-intercept bookkeeping on
 * each touch event. It reports to its own listener, then passes the event to InkeViewPager, which
 * runs the same bookkeeping again. DOWN records the start point and blocks parent interception.
 * MOVE compares horizontal and vertical travel from that point. UP, CANCEL or an empty adapter
 * release the parent.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.galleza.windmoon.MethodTracer;

public class InkeGiftViewPager extends InkeViewPager {
    private float downX;
    private float downY;

    /**
     * Separate from InkeViewPager's listener. The setter below takes this class's interface, so it
     * overloads the inherited setter, and each listener hears only its own class's dispatch.
     */
    private DisallowInterceptListener disallowInterceptListener;

    public void setOnRequestDisallowInterceptTouchEventListener(DisallowInterceptListener disallowInterceptListener) {
        this.disallowInterceptListener = disallowInterceptListener;
    }

    public interface DisallowInterceptListener {
        void onDisallowIntercept(InkeGiftViewPager view, boolean disallow);
    }

    private boolean touchStarted = false;

    public InkeGiftViewPager(Context context) {
        super(context);
    }

    public InkeGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void requestDisallowIntercept(boolean disallow) {
        MethodTracer.enter(87240);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
        DisallowInterceptListener disallowInterceptListener = this.disallowInterceptListener;
        if (disallowInterceptListener != null) {
            disallowInterceptListener.onDisallowIntercept(this, disallow);
        }
        MethodTracer.exit(87240);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87241);
        try {
            // With no parent there is nobody to ask, so the event passes on and the listener is
            // not called.
            if (getParent() == null) {
                boolean handled = super.dispatchTouchEvent(ev);
                MethodTracer.exit(87241);
                return handled;
            }
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                float x = ev.getX();
                float y = ev.getY();
                // Raw getAction() is compared, so secondary-pointer actions carrying a pointer
                // index match no branch and only reach super.
                int action = ev.getAction();
                // Keep the parent from intercepting unless the drag is mostly vertical
                boolean disallow = true;
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action == MotionEvent.ACTION_MOVE) {
                            if (touchStarted) {
                                // Distances are truncated to int, and only a strictly larger
                                // vertical one releases the parent. From (100, 200), a move to
                                // (110, 240) gives 10 < 40 and releases it, while 3.9 vs 3.2
                                // truncates to 3 vs 3 and keeps it blocked.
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
                    requestDisallowIntercept(true);
                    touchStarted = true;
                    downX = x;
                    downY = ev.getY();
                }
                // This reaches InkeViewPager.dispatchTouchEvent, which repeats the decision for
                // its own listener.
                boolean handled = super.dispatchTouchEvent(ev);
                MethodTracer.exit(87241);
                return handled;
            }
            // No adapter or no pages means nothing to swipe, so the parent may take the gesture.
            requestDisallowIntercept(false);
            boolean handled = super.dispatchTouchEvent(ev);
            MethodTracer.exit(87241);
            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.exit(87241);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87242);
        boolean intercept = true;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(87242);
        return intercept;
    }

    // Height is fixed to the tallest child
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTracer.enter(87243);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            // Children get the pager's width spec unchanged and unlimited height, so each reports
            // its natural height. Only attached pages count, and with none the pager is 0 tall.
            childAt.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = childAt.getMeasuredHeight();
            if (measuredHeight > maxHeight) {
                maxHeight = measuredHeight;
            }
        }
        // EXACTLY pins the pager to the tallest child's height.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
        MethodTracer.exit(87243);
    }
}
