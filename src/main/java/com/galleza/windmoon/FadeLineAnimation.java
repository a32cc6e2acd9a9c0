/*
 * Fades a drawn line instead of transforming a view. On each frame applyTransformation
 * interpolates linearly from startValue to endValue and writes the result to the paint's alpha.
 * draw then strokes the line from startPoint to endPoint with that paint. animateBetween sets the
 * range and starts the animation.
 */
package com.galleza.windmoon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class FadeLineAnimation extends Animation {
    private Paint paint;
    private PointF startPoint;
    private PointF endPoint;

    private float startValue;
    private float endValue;

    public PointF position;
    public float offsetX;

    public void setRandomOffset(int range) {
        MethodTrace.enter(86376);
        Random random = new Random();
        // Yields 1 to range inclusive, so range 10 gives 1..10; range must be positive or nextInt
        // throws IllegalArgumentException.
        offsetX = -random.nextInt(range) + range;
        MethodTrace.exit(86376);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        MethodTrace.enter(86378);
        // Example: from 0 to 1 at time 0.5 gives 0.5, which applyAlpha truncates to 127.
        float newAlpha = startValue + (endValue - startValue) * interpolatedTime;
        applyAlpha(newAlpha);
        MethodTrace.exit(86378);
    }

    public void animateBetween(float startValue, float endValue) {
        MethodTrace.enter(86379);
        this.startValue = startValue;
        this.endValue = endValue;
        super.start();
        MethodTrace.exit(86379);
    }

    public void applyAlpha(float alpha) {
        MethodTrace.enter(86381);
        paint.setAlpha((int) (alpha * 255));
        MethodTrace.exit(86381);
    }

    public void draw(Canvas canvas) {
        MethodTrace.enter(86382);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        MethodTrace.exit(86382);
    }
}
