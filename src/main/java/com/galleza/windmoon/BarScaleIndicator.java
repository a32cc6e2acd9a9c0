/*
 * Draws four rounded vertical bars that stand on the bottom edge and pulse in height one after
 * another. createAnimators starts one looping animator per bar. Each animator writes its current
 * height factor into scales and asks for a redraw, and draw reads those factors to size each bar.
 * The indices array is kept as given.
 */
package com.galleza.windmoon;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.quavatro.ingkee.base.ui.view.sloading.indicator.BaseIndicatorController;

import java.util.ArrayList;
import java.util.List;

public class BarScaleIndicator extends BaseIndicatorController {

    /**
     * Height factor per bar, where 1.0 is full height; the four slots match the four bars that are
     * drawn and animated.
     */
    float[] scales = new float[]{1.0f, 1.0f, 1.0f,1.0f};

    public  int[] indices;
    public BarScaleIndicator(int[] index){
        removeOnDestinationChangedListener.kM(87245);
        this.indices = index;
        removeOnDestinationChangedListener.K0$XI(87245);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        removeOnDestinationChangedListener.kM(87246);
        // The width is split into 14 units and bar i covers units 3i+1 to 3i+2, so with a width of
        // 140 the bars span x 10–20, 40–50, 70–80 and 100–110.
        float diameter = (getWidth() / 14);
        float translateY = getHeight();
        for (int i = 0; i < 4; i++) {
            canvas.save();
            float translateX = (i + 1) * 2 * diameter + i * diameter;
            canvas.translate(translateX, translateY);
            // Translating to the bottom first makes the vertical scale shrink each bar toward the
            // bottom edge rather than toward the top.
            canvas.scale(1, scales[i]);
            canvas.drawRoundRect(new RectF(-diameter, -getHeight(), 0, 0), 6, 6, paint);
            canvas.restore();
        }
        removeOnDestinationChangedListener.K0$XI(87246);
    }

    @Override
    public List<Animator> createAnimators() {
        removeOnDestinationChangedListener.kM(87247);
        List<Animator> animators = new ArrayList<>();
        long[] delays = new long[]{100, 200, 300,400};
        for (int i = 0; i < 4; i++) {
            final int k = i;
            // Each cycle goes from full height down to 40% and back within 1000 ms and repeats
            // forever; the start delays of 100 to 400 ms make the bars pulse in turn.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    removeOnDestinationChangedListener.kM(86621);
                    scales[k] = (float) animation.getAnimatedValue();
                    postInvalidate();
                    removeOnDestinationChangedListener.K0$XI(86621);
                }
            });
            scaleAnim.start();
            animators.add(scaleAnim);
        }
        removeOnDestinationChangedListener.K0$XI(87247);
        return animators;
    }
}
