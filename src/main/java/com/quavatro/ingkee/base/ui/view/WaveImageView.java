/*
 * Draws two circles behind the image content that grow from a small radius to half the view's
 * larger side while fading out. Two animators of equal length repeat forever, and the second
 * starts half a period later. Static listeners hold the view weakly, turn each animated value into
 * a radius through interpolateFloat and a colour through blendColor (from waveColor toward 0),
 * then invalidate the view. onSizeChanged supplies the center and radius range, and onDraw paints
 * both circles before the image. Animation starts after inflation, and detaching cancels it while
 * recording whether it should restart on the next attach.
 */
package com.quavatro.ingkee.base.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import com.galleza.windmoon.MethodTrace;

import java.lang.ref.WeakReference;

public class WaveImageView extends ImageView {

    /**
     * Start colour of every wave; blendColor moves each of its channels toward 0 as the wave
     * grows.
     */
    private int waveColor = Color.parseColor("#ccffffff");
    /**
     * 900 is half of duration, and a start delay applies only to the first start, not to repeats,
     * so the second wave stays half a cycle behind the first.
     */
    private int startDelay = 900;
    private int duration = 1800;
    private Paint firstPaint = null;
    private Paint secondPaint = null;
    /**
     * minRadius is maxRadius times this ratio: a 200x100 view gives maxRadius 100 and minRadius
     * 12.
     */
    private float radiusRatio = 0.12f;
    private float maxRadius = 0;
    private float minRadius = 0;
    private PointF center;
    private float radius;
    private float secondRadius;
    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    /**
     * Set on detach when either animator was running, and consumed by the next attach.
     */
    private boolean resumeOnAttach = false;


    public WaveImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        MethodTrace.enter(87232);
        initAnimators();
        MethodTrace.exit(87232);
    }

    private void initAnimators() {
        MethodTrace.enter(87233);
        firstPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SCREEN mode lightens whatever is underneath instead of covering it.
        firstPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        /// 第一个波绘制动画
        firstAnimator = ValueAnimator.ofFloat(1).setDuration(duration);
        // An AccelerateInterpolator with factor 0.4 maps elapsed time t to t^0.8, so halfway
        // through the cycle the value is about 0.57.
        firstAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        // Repeats forever, so the animator runs until cancelled, which onDetachedFromWindow does.
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // The listener holds the view only weakly, so the endlessly running animator does not keep
        // a discarded view reachable.
        firstAnimator.addUpdateListener(new FirstWaveUpdater(this));
        /// 第二个波绘制动画
        secondAnimator = ValueAnimator.ofFloat(1).setDuration(duration);
        secondAnimator.setInterpolator(new AccelerateInterpolator(0.4f));
        secondAnimator.setStartDelay(startDelay);
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondAnimator.addUpdateListener(new SecondWaveUpdater(this));
        MethodTrace.exit(87233);
    }

    public void startAnimators() {
        MethodTrace.enter(87234);
        firstAnimator.start();
        secondAnimator.start();
        MethodTrace.exit(87234);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodTrace.enter(87235);
        super.onSizeChanged(w, h, oldw, oldh);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The measured size is used and halved with integer division: a 201x100 view gives center
        // (100, 50) and maxRadius 100.5.
        center = new PointF(width / 2, height / 2);
        maxRadius = Math.max(width, height) / 2f;
        minRadius = maxRadius * radiusRatio;
        MethodTrace.exit(87235);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(87236);
        // The circles are drawn first, so super.onDraw paints the image on top of them.
        canvas.drawCircle(center.x, center.y, radius, firstPaint);
        canvas.drawCircle(center.x, center.y, secondRadius, secondPaint);
        super.onDraw(canvas);
        MethodTrace.exit(87236);
    }

    /**
     * Linear interpolation: fraction 0.5 between 12 and 100 gives 56, and fractions outside 0 to 1
     * extrapolate.
     */
    public Float interpolateFloat(float fraction, Number startValue, Number endValue) {
        MethodTrace.enter(87237);
        float startFloat = startValue.floatValue();
        float endFloat = endValue.floatValue();
        MethodTrace.exit(87237);
        return startFloat + fraction * (endFloat - startFloat);
    }

    /// 适用于ARGB颜色
    public Object blendColor(float fraction, Object startValue, Object endValue) {
        // Splits both ARGB ints into 8-bit channels, moves each channel the given fraction of the
        // way (truncating toward zero), and packs them again. For alpha 200 to 0 at fraction 0.25
        // this gives 200 + (int)(-50) = 150; fraction 1 gives the end colour exactly. Non-Integer
        // arguments throw ClassCastException.
        MethodTrace.enter(87238);
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = (startInt) & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = (endInt) & 0xff;
        MethodTrace.exit(87238);

        return (int)((startA + (int)(fraction * (endA - startA))) << 24) |
                (int)((startR + (int)(fraction * (endR - startR))) << 16) |
                (int)((startG + (int)(fraction * (endG - startG))) << 8) |
                (int)((startB + (int)(fraction * (endB - startB))));
    }

    @Override
    protected void onFinishInflate() {
        MethodTrace.enter(87239);
        super.onFinishInflate();
        // Starts both waves once the view is inflated from XML; a view built in code starts only
        // when startAnimators is called.
        startAnimators();
        MethodTrace.exit(87239);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if the waves were running at detach, so the first attach after inflation
        // does not start them a second time.
        if (resumeOnAttach) {
            resumeOnAttach = false;
            startAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // isStarted is also true while the second animator waits out its delay, so a detach during
        // that delay still counts as running.
        resumeOnAttach = firstAnimator.isStarted() || secondAnimator.isStarted();
        firstAnimator.cancel();
        secondAnimator.cancel();
        super.onDetachedFromWindow();
    }

    static class FirstWaveUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveImageView> viewRef;

        FirstWaveUpdater(WaveImageView view) {
            MethodTrace.enter(86539);
            viewRef = new WeakReference<>(view);
            MethodTrace.exit(86539);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MethodTrace.enter(86540);
            // Once the view has been collected, the update does nothing.
            if (viewRef != null && viewRef.get() != null) {
                WaveImageView view = viewRef.get();
                // One animated value drives both radius and colour, so the wave fades from
                // waveColor toward transparent as it grows from minRadius to maxRadius.
                view.radius = view.interpolateFloat((Float) animation.getAnimatedValue(), view.minRadius, view.maxRadius);
                view.firstPaint.setColor((Integer) view.blendColor((Float) animation.getAnimatedValue(), view.waveColor, 0));
                view.invalidate();
            }
            MethodTrace.exit(86540);
        }
    }

    static class SecondWaveUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveImageView> viewRef;

        SecondWaveUpdater(WaveImageView view) {
            MethodTrace.enter(86659);
            viewRef = new WeakReference<>(view);
            MethodTrace.exit(86659);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MethodTrace.enter(86660);
            if (viewRef != null && viewRef.get() != null) {
                WaveImageView view = viewRef.get();
                // Same as the first wave, but writes secondRadius and secondPaint while sharing
                // minRadius, maxRadius and waveColor.
                view.secondRadius = view.interpolateFloat((Float) animation.getAnimatedValue(), view.minRadius, view.maxRadius);
                view.secondPaint.setColor((Integer) view.blendColor((Float) animation.getAnimatedValue(), view.waveColor, 0));
                view.invalidate();
            }
            MethodTrace.exit(86660);
        }
    }

}
