/*
 * Builds five scale animations that repeat without end, one per dot. Each goes from 1 to 0.3 and
 * back over 900 ms, writes its value into scales[index] and calls refresh. Start delays of 500,
 * 250, 0, 250 and 500 ms make the middle dot move first, so the pulse spreads outward from the
 * center.
 */
package com.galleza.windmoon;

import android.animation.Animator;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 加载缩放动画<br/>
 * <br/>
 */
public class ScaleLoadingIndicator extends BaseIndicator {

    @Override
    public List<Animator> createAnimators() {
        MethodTracer.enter(86553);
        List<Animator> animations = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // A final copy of i lets each listener write only its own slot of scales.
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setDuration(900);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            long[] delays = {500, 250, 0, 250, 500};
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    MethodTracer.enter(87244);
                    scales[index] = (Float) valueAnimator.getAnimatedValue();
                    refresh();
                    MethodTracer.exit(87244);
                }
            });
            // Each animator is started here before the list is returned, so the caller receives
            // animations already running.
            scaleAnim.start();
            animations.add(scaleAnim);
        }
        MethodTracer.exit(86553);
        return animations;
    }

}
