/*
 * Static wrappers over the multi-pointer MotionEvent methods, each returning the platform result
 * unchanged. MotionEventHelper reaches them through EclairMotionEventImpl, which it selects only
 * when SDK_INT is at least ECLAIR.
 */
package com.galleza.windmoon;

import android.view.MotionEvent;

/**
 * Access to MotionEvent features first introduced in Eclair for backwards compatibility.
 *
 */
class MotionEventEclairHelper {

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        MethodTrace.enter(100412);
        // The platform returns -1 if no pointer in the event has this id.
        int findPointerIndex = event.findPointerIndex(pointerId);
        MethodTrace.exit(100412);
        return findPointerIndex;
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(100413);
        int pointerId = event.getPointerId(pointerIndex);
        MethodTrace.exit(100413);
        return pointerId;
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(100414);
        float x = event.getX(pointerIndex);
        MethodTrace.exit(100414);
        return x;
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        MethodTrace.enter(100415);
        float y = event.getY(pointerIndex);
        MethodTrace.exit(100415);
        return y;
    }

}
