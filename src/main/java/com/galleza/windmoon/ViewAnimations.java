package com.galleza.windmoon;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * One-shot property animations of a view: each starts after [delay] ms, runs [duration] ms and
 * tells [listener] (may be null) of its start and end.
 */
public final class ViewAnimations {
    private ViewAnimations() {
    }

    /** Turns the view from [from] to [to] degrees, repeated [repeatCount] more times. */
    public static Animator rotate(View view, long duration, long delay, int repeatCount,
                                  Animator.AnimatorListener listener, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ROTATION, from, to);
        animator.setRepeatCount(repeatCount);
        return start(animator, duration, delay, listener);
    }

    /** Moves the view along x from [fromX] to [toX] pixels. */
    public static Animator translate(View view, float fromX, float toX, long duration, long delay,
                                     Animator.AnimatorListener listener) {
        return start(ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX), duration, delay, listener);
    }

    /** Fades the view in from transparent. */
    public static Animator fadeIn(View view, long duration, long delay, Animator.AnimatorListener listener) {
        return start(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f), duration, delay, listener);
    }

    private static Animator start(ObjectAnimator animator, long duration, long delay, Animator.AnimatorListener listener) {
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }
}
