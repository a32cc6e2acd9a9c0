/*
 * A Scroller with linear interpolation that runs every scroll for one fixed duration, 300 ms
 * unless setDuration changes it. Both startScroll overloads pass that stored value to the
 * five-argument Scroller call.
 */
package com.quavatro.ingkee.common.widget.base;

import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.galleza.windmoon.MethodTracer;

public class SwipeScroller extends Scroller {
    /**
     * Milliseconds, the unit Scroller uses for durations.
     */
    private int duration = 300;

    public SwipeScroller(Context context) {
        super(context, new LinearInterpolator());
        MethodTracer.enter(100139);
        MethodTracer.exit(100139);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        MethodTracer.enter(100140);
        super.startScroll(startX, startY, dx, dy, duration);
        MethodTracer.exit(100140);
    }

    // The requested duration is ignored in favour of the configured one.
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        MethodTracer.enter(100141);
        super.startScroll(startX, startY, dx, dy, this.duration);
        MethodTracer.exit(100141);
    }

    /**
     * Only scrolls started after this call use the new value. A scroll already running keeps the
     * duration it began with.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
