/*
 * Horizontal scroll view whose horizontal overscroll limit is set at 50 times the display density
 * in pixels, ignoring the limit the framework passes in. Each constructor stores the context and
 * then computes that limit. overScrollBy puts the limit in place of the horizontal maximum on
 * every call, while the vertical limit passes through unchanged.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;

import com.galleza.windmoon.MethodTrace;

/**
 * 此HorizontalScrollView在手指离开屏幕时可产生弹跳效果
 */
public class BouncyHScrollView extends HorizontalScrollView {

    /**
     * 弹跳时能越过的最大距离
     */
    private int overscrollDistance = 0;

    /**
     * Every constructor sets this before initOverscrollDistance reads it, so that order must stay.
     * The three-argument constructor stores the caller's context here, not the wrapper it hands to
     * super.
     */
    private Context context = null;

    public BouncyHScrollView(Context context) {
        super(context);
        MethodTrace.enter(104607);
        this.context = context;
        initOverscrollDistance();
        MethodTrace.exit(104607);
    }

    public BouncyHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(104608);
        this.context = context;
        initOverscrollDistance();
        MethodTrace.exit(104608);
    }

    public BouncyHScrollView(Context context, AttributeSet attrs, int defStyle) {
        // Only this constructor gives super a ContextWrapperEdgeEffect, whose getResources returns
        // the shared EdgeEffectResources instead of the caller's resources.
        super(new ContextWrapperEdgeEffect(context), attrs, defStyle);
        MethodTrace.enter(104609);
        this.context = context;
        initOverscrollDistance();
        MethodTrace.exit(104609);
    }

    /**
     * 初始化一个有效的能越过的最大距离，约为50dp
     */
    private void initOverscrollDistance() {
        MethodTrace.enter(104610);
        DisplayMetrics dp = context.getResources().getDisplayMetrics();
        // The cast truncates toward zero: density 1.5 gives 75 px, and density 2.75 gives 137 px.
        overscrollDistance = (int) (
                // 50 px / dp (android one, density=1)
                50.0f *
                        // this depends on the OEM
                        dp.density);
        MethodTrace.exit(104610);
    }

    /**
     * The maxOverScrollX argument is never used, so at density 2 horizontal overscroll is capped
     * at 100 px whatever the caller asks for. The flag from super is returned unchanged.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        MethodTrace.enter(104611);
        // we have to pass our potentially weird max overscroll value
        boolean b = super.overScrollBy(
                deltaX, deltaY,
                scrollX, scrollY,
                scrollRangeX, scrollRangeY,
                // this is an alternate value of max
                overscrollDistance,
                // this is unchanged
                maxOverScrollY,
                isTouchEvent
        );
        MethodTrace.exit(104611);
        return b;
    }
}
