/*
 * An Animation that fades the alpha of a line's paint. The line is stored relative to its
 * midpoint, applyTransformation interpolates the alpha each frame, and draw paints the line with
 * that alpha.
 */
package com.galleza.windmoon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class LineAnimation extends Animation {
    public PointF center;
    public int count;
    public float randomOffset;
    private final Paint paint;
    private float startAlpha = 1f;
    private float endAlpha = 0.4f;
    private PointF startPoint;
    private PointF endPoint;


    public LineAnimation(int count, PointF p1, PointF p2, int color, int width) {
        MethodTrace.enter(27587);
        this.paint = new Paint();
        this.count = count;
        // Endpoints are kept relative to center, so draw places the line around the canvas origin.
        // For p1 (0,0) and p2 (10,20), center is (5,10) and the line runs from (-5,-10) to (5,10).
        this.center = new PointF((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
        startPoint = new PointF(p1.x - center.x, p1.y - center.y);
        endPoint = new PointF(p2.x - center.x, p2.y - center.y);
        setColor(color);
        setStrokeWidth(width);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        MethodTrace.exit(27587);
    }

    public void setStrokeWidth(int width) {
        MethodTrace.enter(27588);
        paint.setStrokeWidth(width);
        MethodTrace.exit(27588);
    }

    public void setColor(int color) {
        MethodTrace.enter(27589);
        paint.setColor(color);
        MethodTrace.exit(27589);
    }

    public void randomizeOffset(int area) {
        MethodTrace.enter(27590);
        // Yields 1 to area inclusive: for area 10, nextInt gives 0–9, so the offset is 10 down to
        // 1. area must be positive or nextInt throws.
        randomOffset = -new Random().nextInt(area) + area;
        MethodTrace.exit(27590);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        MethodTrace.enter(27591);
        // Linear fade: with the defaults 1 to 0.4, at time 0.5 the alpha is 0.7, which setAlpha
        // turns into (int)(0.7 × 255) = 178.
        setAlpha(startAlpha + (endAlpha - startAlpha) * interpolatedTime);
        MethodTrace.exit(27591);
    }

    public void startAnimation(float start, float end) {
        MethodTrace.enter(27592);
        startAlpha = start;
        endAlpha = end;
        start();
        MethodTrace.exit(27592);
    }

    /**
     * Sets the transparency of the set paint.
     */
    public void setAlpha(float alpha) {
        MethodTrace.enter(27594);
        paint.setAlpha((int) (alpha * 255));
        MethodTrace.exit(27594);
    }

    public void draw(Canvas canvas) {
        MethodTrace.enter(27596);
        canvas.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y, paint);
        MethodTrace.exit(27596);
    }

}
