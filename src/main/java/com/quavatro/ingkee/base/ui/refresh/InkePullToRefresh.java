/*
 * Pull-to-refresh container that sets up its own header and tuning in init, which each constructor
 * calls, and lets pull handling be switched off at runtime. dispatchTouchEvent routes events
 * through the frame's pull logic while pullRefreshEnabled is set. Otherwise it sends them through
 * dispatchTouchEventSupper instead.
 */
package com.quavatro.ingkee.base.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galleza.windmoon.MethodTracer;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InkePullToRefresh extends PtrFrameLayout {
    /**
     * Changed by setPullRefreshEnable; every touch event reads it, so a change takes effect from
     * the next event.
     */
    private boolean pullRefreshEnabled = true;

    public InkePullToRefresh(Context context) {
        super(context);
        MethodTracer.enter(86485);
        init();
        MethodTracer.exit(86485);
    }

    public InkePullToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(86486);
        init();
        MethodTracer.exit(86486);
    }

    public InkePullToRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        MethodTracer.enter(86487);
        init();
        MethodTracer.exit(86487);
    }

    private void init() {
        MethodTracer.enter(86488);
        // header
        InkePullRefreshHeaderView header = new InkePullRefreshHeaderView(getContext());
        setHeaderView(header);
        // Registering the header as a UI handler is what delivers the refresh and position
        // callbacks to it; setHeaderView only places it in the layout.
        addPtrUIHandler(header);

        // resistance
        setResistance(2.0f);
        // A ratio of 1.0 makes the refresh threshold equal to the header's height. With
        // setPullToRefresh(false) below, the refresh starts on release past that threshold rather
        // than while pulling.
        setRatioOfHeaderHeightToRefresh(1.0f);
        setDurationToClose(100);
        setDurationToCloseHeader(600);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);

        disableWhenHorizontalMove(true);
        MethodTracer.exit(86488);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        MethodTracer.enter(86491);
        int action = e.getAction();
        // Up and cancel events still reach the frame while pulling is disabled, so a pull begun
        // before disabling is still released and the header can close.
        if (pullRefreshEnabled || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean handled = super.dispatchTouchEvent(e);
            MethodTracer.exit(86491);
            return handled;
        }
        // pull refresh disabled: bypass the pull handling of the frame
        boolean handled = dispatchTouchEventSupper(e);
        MethodTracer.exit(86491);
        return handled;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
    }

}
