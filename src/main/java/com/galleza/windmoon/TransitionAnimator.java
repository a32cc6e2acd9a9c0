/*
 * Contract for animating a TransitionTarget in a context, with TransitionCallbacks supplied.
 */
package com.galleza.windmoon;

import android.content.Context;

public interface TransitionAnimator {

    void animate(Context context, TransitionTarget transition, TransitionCallbacks callbacks);

    /** What animate moves. */
    interface TransitionTarget {
    }
}
