/*
 * Horizontal scroll view, built on the bouncy variant, that adds scrolls lasting a duration the
 * caller chooses in milliseconds. smoothScrollTo turns a target into an offset. smoothScrollBy
 * starts this class's own Scroller from the current position. computeScroll runs as the view
 * redraws: it moves the view to the Scroller's current point and asks for another frame until the
 * animation ends.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.galleza.windmoon.MethodTrace;

/**
 * @title    扩展HorizontalScrollView,
 * @describe 实现可以指定滑到的速度
 *
 */
public class SlowHorizontalScrollView extends BouncyHScrollView {

    private Scroller scroller;

    public SlowHorizontalScrollView(Context context) {
        super(context);
        MethodTrace.enter(100173);
        scroller = new Scroller(context);
        MethodTrace.exit(100173);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(100174);
        scroller = new Scroller(context);
        MethodTrace.exit(100174);
    }

    public SlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTrace.enter(100175);
        scroller = new Scroller(context);
        MethodTrace.exit(100175);
    }

    /**
     * 新的平滑移动函数,指定移动动画到达到指定位置的毫秒数
     */
    public void smoothScrollTo(int fx, int fy, int duration) {
        MethodTrace.enter(100176);
        // The offset is taken from the current position, so at scrollX 100 a target of 400 gives
        // dx 300.
        int dx = fx - getScrollX();
        int dy = fy - getScrollY();
        smoothScrollBy(dx, dy, duration);
        MethodTrace.exit(100176);
    }

    /**
     * 新的指定偏移移动函数,指定动画移动到指定偏移的毫秒数
     */
    public void smoothScrollBy(int dx, int dy, int duration) {
        MethodTrace.enter(100177);
        // Starting a new scroll replaces any animation still running on this Scroller, and
        // invalidate triggers the first computeScroll.
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        invalidate();
        MethodTrace.exit(100177);
    }

    /**
     * 覆盖重写computeScroll函数
     */
    @Override
    public void computeScroll() {
        MethodTrace.enter(100178);
        if (scroller.computeScrollOffset()) {
            // postInvalidate asks for the next frame, so this repeats on each frame until
            // computeScrollOffset returns false at the end of the duration.
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
        MethodTrace.exit(100178);
    }

    @Override
    public void fling(int velocityX) {
        MethodTrace.enter(100179);
        super.fling(velocityX);
        MethodTrace.exit(100179);
    }
}
