/*
 * Makes a ViewPager tolerate IllegalArgumentException from its touch handling. The touch and
 * intercept paths both call the base method and, if it throws, print the trace and answer false.
 * Other exception types are not caught. Each method pairs a MethodTracer enter and exit by id and
 * closes it before the early return.
 */
package com.quavatro.ingkee.photoselector.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.galleza.windmoon.MethodTracer;

public class ViewPagerFixed extends ViewPager {
    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTracer.enter(82565);
        boolean viewInteractionRequest = false;
        try{
            viewInteractionRequest = super.onTouchEvent(event);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            MethodTracer.exit(82565);
            // False reports the event as not consumed by this pager.
            return false;
        }
        MethodTracer.exit(82565);
        return viewInteractionRequest;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        MethodTracer.enter(82566);
        boolean viewInteractionRequest = false;
        try{
            viewInteractionRequest = super.onInterceptTouchEvent(event);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
            MethodTracer.exit(82566);
            // False leaves the gesture with the child views instead of claiming it for paging.
            return false;
        }
        MethodTracer.exit(82566);
        return viewInteractionRequest;
    }
}
