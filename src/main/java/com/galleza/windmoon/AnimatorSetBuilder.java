/*
 * Groups ViewAnimation objects so they can be configured, started and cancelled together, and
 * reported to one AnimatorListener as a single run. While the set is started, add, setDuration,
 * setInterpolator and setListener are ignored, so configuration must come first. start then pushes
 * the shared duration, the interpolator and an internal listener adapter onto each animation
 * before starting it. The adapter turns the per-animation callbacks into one start and one end
 * notification. After the last animation ends it clears the builder's started flag, so the set can
 * be started again.
 */
package com.galleza.windmoon;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.RestrictTo;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class AnimatorSetBuilder {
    /**
     * True from start until cancel or, when a listener is set, until the last animation ends; add
     * and the setters do nothing while it is true.
     */
    private boolean started;
    /**
     * -1 means no shared duration: start overrides an animation's own duration only when this is
     * zero or more.
     */
    private long duration = -1;
    private Interpolator interpolator;
    AnimatorListener listener;
    private final ResettableAnimatorListener listenerAdapter;
    final ArrayList<ViewAnimation> animators;
    {
        MethodTrace.enter(75279);
        listenerAdapter = new ResettableAnimatorListener() {
            // Guards the outer start callback so it fires once per run, even though every
            // animation reports its own start.
            private boolean started = false;
            private int endedCount = 0;

            @Override
            public void onAnimationStart2(View animator) {
                MethodTrace.enter(75262);
                if (started) {
                    MethodTrace.exit(75262);
                    return;
                }
                started = true;
                AnimatorListener l = listener;
                if (l != null) {
                    // The outer listener gets null rather than a view, because the notification
                    // stands for the whole set.
                    l.onAnimationStart2(null);
                }
                MethodTrace.exit(75262);
            }

            void reset() {
                MethodTrace.enter(75264);
                endedCount = 0;
                started = false;
                resetStarted();
                MethodTrace.exit(75264);
            }

            @Override
            public void onAnimationEnd2(View animator) {
                MethodTrace.enter(75267);
                endedCount++;
                // Notify the outer listener once every animation has ended
                if (endedCount == animators.size()) {
                    AnimatorListener l = listener;
                    if (l != null) {
                        l.onAnimationEnd2(null);
                    }
                    // Clears the counter and both started flags so the next run counts from zero;
                    // for example, with three animations the third end makes endedCount 3,
                    // notifies the listener and resets.
                    reset();
                }
                MethodTrace.exit(75267);
            }
        };
        animators = new ArrayList<>();
        MethodTrace.exit(75279);
    }

    public AnimatorSetBuilder add(ViewAnimation animator) {
        MethodTrace.enter(75280);
        if (!started) {
            animators.add(animator);
        }
        MethodTrace.exit(75280);
        return this;
    }

    public AnimatorSetBuilder playAfter(ViewAnimation a1, ViewAnimation a2) {
        MethodTrace.enter(75282);
        animators.add(a1);
        // The delay is read from a1's duration at the time of this call, so if a1 lasts 300 ms, a2
        // begins 300 ms after start.
        a2.setStartDelay(a1.getDuration());
        animators.add(a2);
        MethodTrace.exit(75282);
        return this;
    }

    public void start() {
        MethodTrace.enter(75283);
        if (started) {
            MethodTrace.exit(75283);
            return;
        }
        for (ViewAnimation va : animators) {
            if (duration >= 0) {
                va.setDuration(duration);
            }
            if (interpolator != null) {
                va.setInterpolator(interpolator);
            }
            if (listener != null) {
                // The adapter is attached only when an outer listener exists at start time.
                va.withListener(listenerAdapter);
            }
            va.start();
        }
        // Set after the loop, so the flag covers the whole set once every animation has been
        // started.
        started = true;
        MethodTrace.exit(75283);
    }

    void resetStarted() {
        started = false;
    }

    public void cancel() {
        MethodTrace.enter(75284);
        if (!started) {
            MethodTrace.exit(75284);
            return;
        }
        // Cancels each animation and clears started, so the builder can be configured and started
        // again.
        for (ViewAnimation va : animators) {
            va.cancel();
        }
        started = false;
        MethodTrace.exit(75284);
    }

    public AnimatorSetBuilder setDuration(long dur) {
        if (!started) {
            duration = dur;
        }
        return this;
    }

    public AnimatorSetBuilder setInterpolator(Interpolator i) {
        if (!started) {
            interpolator = i;
        }
        return this;
    }

    public AnimatorSetBuilder setListener(AnimatorListener l) {
        if (!started) {
            listener = l;
        }
        return this;
    }
}
