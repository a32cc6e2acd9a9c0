/*
 * Passes touch dispatch and interception straight to ViewPager. When either throws, it prints the
 * stack trace and reports a wrapped exception to the Bugly crash reporter, naming the method and
 * the constructor's context. It then returns a fallback value.
 */
package com.quavatro.ingkee.base.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.MethodTracer;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * ViewPager that catches and reports exceptions thrown while handling touch events.
 */
public class SafeViewPager extends ViewPager {
    /**
     * Kept only so reports name the context the pager was built with.
     */
    private Context context;

    public SafeViewPager(Context context) {
        super(context);
        MethodTracer.enter(87216);
        init(context);
        MethodTracer.exit(87216);
    }

    public SafeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(87217);
        init(context);
        MethodTracer.exit(87217);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87218);
        try {
            boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
            MethodTracer.exit(87218);
            return dispatchTouchEvent;
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is kept as the cause, so the report carries its stack trace.
            CrashReport.postCatchedException(new Exception("ViewPager Error, dispatchTouchEvent, context = " + context, e));
            MethodTracer.exit(87218);
            // The event is reported unhandled after a failure.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MethodTracer.enter(87219);
        // Stays true when ViewPager throws, so the pager then intercepts the gesture.
        boolean intercept = true;
        try {
            intercept = super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReport.postCatchedException(new Exception("ViewPager Error, onInterceptTouchEvent, context = " + context, e));
            MethodTracer.exit(87219);
            return intercept;
        }
        MethodTracer.exit(87219);
        return intercept;
    }
}
