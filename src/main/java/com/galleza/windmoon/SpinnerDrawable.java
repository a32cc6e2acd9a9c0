/*
 * Draws a twelve-spoke loading spinner whose spokes fade from faint to opaque, and turns it in
 * 30-degree ticks. The constructor prepares the paint and a looping animator but does not start
 * it. start() runs the animator; its update listener writes the shared angle field and
 * invalidates, and draw() reads that angle each frame. Alpha given to setAlpha scales every
 * spoke's own alpha, while color and color filter go straight to the shared paint.
 */
package com.galleza.windmoon;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class SpinnerDrawable extends Drawable implements Animatable {
    private ValueAnimator animator;
    private Paint paint;
    private Path path;
    /**
     * Current rotation in degrees, always a multiple of 30; written by the animator listener and
     * read by draw().
     */
    private int angle;
    /**
     * Drawable-level alpha used as a scale factor in draw(); it starts fully opaque.
     */
    private int baseAlpha = 255;

    public SpinnerDrawable() {
        removeOnDestinationChangedListener.enter(100741);
        angle = 0;
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(0xFFAAAAAA);

        setupAnimator();
        removeOnDestinationChangedListener.exit(100741);
    }

    /**
     * draw() overwrites the paint alpha for every spoke, so only the RGB part of the color shows.
     */
    public void setColor(int color) {
        removeOnDestinationChangedListener.enter(100742);
        paint.setColor(color);
        removeOnDestinationChangedListener.exit(100742);
    }

    @Override
    public void draw(Canvas canvas) {
        removeOnDestinationChangedListener.enter(100743);
        final Rect bounds = getBounds();
        final int width = bounds.width();
        final int height = bounds.height();

        canvas.save();
        // Pivots and spoke coordinates use only the bounds' width and height, measured from the
        // canvas origin rather than from bounds.left and bounds.top.
        canvas.rotate(angle, width / 2, height / 2);
        // For width 100, size is 5, so each spoke is a bar from x=75 to x=95 capped by radius-5
        // circles and spans x=70 to x=100; max(1, ...) keeps spokes visible below width 20.
        final int size = Math.max(1, width / 20);
        final int i = (height / 2);
        for (int index = 0; index < 12; index += 1) {
            path.reset();
            path.addCircle(width - size, i, size, Path.Direction.CW);
            path.addRect(width - 5 * size, i - size, width - size, i + size, Path.Direction.CW);
            path.addCircle(width - 5 * size, i, size, Path.Direction.CW);

            // The first spoke gets alpha 85, and each later spoke is 17 more opaque than the
            // previous one, up to 255, scaled by the drawable's alpha.
            final int alpha = Math.min(255, (index + 5) * 17);
            paint.setAlpha(alpha * baseAlpha / 255);
            // The canvas is saved only once, outside the loop, so these rotations accumulate:
            // spoke n is drawn at angle plus 30*(n+1) degrees, twelve steps cover the circle, and
            // restore() undoes them all.
            canvas.rotate(30, width / 2, height / 2);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
        removeOnDestinationChangedListener.exit(100743);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        removeOnDestinationChangedListener.enter(100744);
        baseAlpha = alpha;
        paint.setAlpha(alpha);
        invalidateSelf();
        removeOnDestinationChangedListener.exit(100744);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        removeOnDestinationChangedListener.enter(100745);
        paint.setColorFilter(colorFilter);
        removeOnDestinationChangedListener.exit(100745);
    }

    private void setupAnimator() {
        removeOnDestinationChangedListener.enter(100746);
        // Counting from 30 to 3600 over 10 seconds is about ten turns, one per second. Flooring to
        // multiples of 30 makes the spinner jump in 12 ticks per turn; for example, animated value
        // 47 becomes angle 30.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                removeOnDestinationChangedListener.enter(100712);
                final int value = (Integer) animation.getAnimatedValue();
                angle = (value / 30) * 30;
                invalidateSelf();
                removeOnDestinationChangedListener.exit(100712);
            }
        });
        animator.setDuration(10000);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        removeOnDestinationChangedListener.exit(100746);
    }

    @Override
    public void start() {
        removeOnDestinationChangedListener.enter(100747);
        // The guard keeps a second start() from restarting the animator at its first value.
        if (!animator.isRunning()) {
            animator.start();
        }
        removeOnDestinationChangedListener.exit(100747);
    }

    @Override
    public void stop() {
        removeOnDestinationChangedListener.enter(100749);
        if (animator.isRunning()) {
            // cancel() leaves angle at its last value, so a stopped spinner stays on its last
            // tick.
            animator.cancel();
        }
        removeOnDestinationChangedListener.exit(100749);
    }

    @Override
    public boolean isRunning() {
        removeOnDestinationChangedListener.enter(100750);
        boolean result = animator.isRunning();
        removeOnDestinationChangedListener.exit(100750);
        return result;
    }

    public int getSpinnerWidth() {
        removeOnDestinationChangedListener.enter(100751);
        int result = getBounds().width();
        removeOnDestinationChangedListener.exit(100751);
        return result;
    }

    public int getSpinnerHeight() {
        removeOnDestinationChangedListener.enter(100752);
        int result = getBounds().height();
        removeOnDestinationChangedListener.exit(100752);
        return result;
    }
}
