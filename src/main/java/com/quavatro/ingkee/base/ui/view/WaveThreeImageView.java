/*
 * Draws three circles behind the image content that grow and fade, spaced evenly in time. Three
 * animators repeat forever over 1800 ms and start 0, 600 and 1200 ms after the view is attached.
 * Their listeners read the interpolated fraction and turn it into a radius through blendFloat and
 * a colour through blendColor, then invalidate the view. onMeasure caches the measured size and
 * derives the radius range, and onSizeChanged derives the center from that cached size. Animators
 * start on every attach and are cancelled on detach.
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

public class WaveThreeImageView extends ImageView {

    private final static String TAG;

    static {
        MethodTrace.enter(86567);
        TAG = WaveThreeImageView.class.getSimpleName();
        MethodTrace.exit(86567);
    }

    private int waveColor = Color.parseColor("#ccffffff");
    /**
     * The delays 600 and 1200 split the 1800 period into thirds; repeats do not reapply a start
     * delay, so the waves stay 600 ms apart.
     */
    private int delay2 = 600;
    private int delay3 = 1200;
    private int duration = 1800;
    private Paint paint1 = null;
    private Paint paint2 = null;
    private Paint paint3 = null;
    /**
     * minRadius is maxRadius times this ratio: a 300x300 view gives maxRadius 150 and minRadius
     * 18.
     */
    private float radiusRatio = 0.12f;
    private float maxRadius = 0;
    private float minRadius = 0;
    private PointF center;
    private float radius1;
    private float radius2;
    private float radius3;
    private ValueAnimator animator1;
    private ValueAnimator animator2;
    private ValueAnimator animator3;
    /**
     * The size cached by onMeasure; onSizeChanged reads these fields, not its w and h arguments.
     */
    private int width;
    private int height;


    public WaveThreeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        MethodTrace.enter(86556);
        initAnimators();
        MethodTrace.exit(86556);
    }

    private void initAnimators() {
        MethodTrace.enter(86557);
        this.paint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        this.paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        /// 第一个波绘制动画
        this.animator1 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(this.duration);
        this.animator1.setInterpolator(new AccelerateInterpolator(0.4f));
        this.animator1.addUpdateListener(new FirstWaveUpdater(this));
        this.animator1.setRepeatCount(ValueAnimator.INFINITE);
        /// 第二个波绘制动画
        this.animator2 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(this.duration);
        this.animator2.setInterpolator(new AccelerateInterpolator(0.4f));
        this.animator2.setStartDelay(this.delay2);
        this.animator2.addUpdateListener(new SecondWaveUpdater(this));
        this.animator2.setRepeatCount(ValueAnimator.INFINITE);
        //// 第三个波绘制动画
        this.animator3 = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(this.duration);
        this.animator3.setInterpolator(new AccelerateInterpolator(0.4f));
        this.animator3.setStartDelay(this.delay3);
        this.animator3.addUpdateListener(new ThirdWaveUpdater(this));
        this.animator3.setRepeatCount(ValueAnimator.INFINITE);
        MethodTrace.exit(86557);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(86560);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // A zero dimension keeps the previous radii, and until a nonzero measure both radii stay
        // 0, which makes the updaters skip their work.
        if(this.width != 0 && this.height != 0) {
            this.maxRadius = Math.max(this.width, this.height) / 2.0f;
            this.minRadius = this.maxRadius * this.radiusRatio;
        }
        MethodTrace.exit(86560);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        MethodTrace.enter(86561);
        super.onSizeChanged(w, h, oldw, oldh);
        if(this.width != 0 && this.height != 0) {
            // Integer division, so a width of 301 puts center.x at 150.
            this.center = new PointF(this.width / 2, this.height / 2);
        }
        MethodTrace.exit(86561);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(86562);
        // The three circles are drawn first, so super.onDraw paints the image over them.
        canvas.drawCircle(this.center.x, this.center.y, this.radius1, this.paint1);
        canvas.drawCircle(this.center.x, this.center.y, this.radius2, this.paint2);
        canvas.drawCircle(this.center.x, this.center.y, this.radius3, this.paint3);
        super.onDraw(canvas);
        MethodTrace.exit(86562);
    }

    public float blendFloat(float fraction, float startValue, float endValue) {
        // Linear blend: fraction 0.25 between 18 and 150 gives 18 + 33 = 51.
        return startValue + (fraction * (endValue - startValue));
    }

    public Object blendColor(float fraction, Object startValue, Object endValue) {
        // Blends each 8-bit ARGB channel separately, truncating toward zero: fraction 0.5 from 255
        // to 0 gives 255 + (int)(-127.5) = 128. For fractions in 0 to 1 each channel stays within
        // 0 to 255, so the shifted channels do not overlap.
        MethodTrace.enter(86563);
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = startInt & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = endInt & 0xff;
        MethodTrace.exit(86563);

        return (startA + ((int) ((endA - startA) * fraction))) << 24 |
                (startR + ((int) ((endR - startR) * fraction))) << 16 |
                (startG + ((int) ((endG - startG) * fraction))) << 8 |
                (startB + ((int) ((fraction * (endB - startB)))));
    }

    @Override
    protected void onFinishInflate() {
        MethodTrace.enter(86564);
        super.onFinishInflate();
        // Nothing is started here; onAttachedToWindow starts the waves.
        MethodTrace.exit(86564);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, and the start delays apply again each time, so the one-third
        // spacing is rebuilt.
        this.animator1.start();
        this.animator2.start();
        this.animator3.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops the endless animators while the view is off the window; the next attach
        // starts them from the beginning.
        this.animator1.cancel();
        this.animator2.cancel();
        this.animator3.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void invalidate() {
        // Adds only tracing around the standard invalidation, which every updater triggers.
        MethodTrace.enter(86565);
        super.invalidate();
        MethodTrace.exit(86565);
    }

    @Override
    public void postInvalidate() {
        MethodTrace.enter(86566);
        super.postInvalidate();
        MethodTrace.exit(86566);
    }

    static class FirstWaveUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        FirstWaveUpdater(WaveThreeImageView view) {
            MethodTrace.enter(87907);
            viewRef = new WeakReference<>(view);
            MethodTrace.exit(87907);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MethodTrace.enter(87909);
            if (viewRef != null && viewRef.get() != null) {
                WaveThreeImageView view = viewRef.get();
                // getAnimatedFraction returns the fraction after the interpolator, not the raw
                // elapsed time.
                float fraction = animation.getAnimatedFraction();
                // Skips the update until onMeasure has stored nonzero radii.
                if (view.minRadius != 0 && view.maxRadius != 0) {
                    view.radius1 = view.blendFloat(fraction, view.minRadius, view.maxRadius);
                    view.paint1.setColor((Integer) view.blendColor(fraction, view.waveColor, 0));
                    view.invalidate();
                }
            }
            MethodTrace.exit(87909);
        }
    }

    static class SecondWaveUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        SecondWaveUpdater(WaveThreeImageView view) {
            MethodTrace.enter(87220);
            viewRef = new WeakReference<WaveThreeImageView>(view);
            MethodTrace.exit(87220);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MethodTrace.enter(87221);
            if (viewRef != null && viewRef.get() != null) {
                WaveThreeImageView view = viewRef.get();
                float fraction = animation.getAnimatedFraction();
                if (view.minRadius != 0 && view.maxRadius != 0) {
                    // Same as the first wave, but writes radius2 and paint2.
                    view.radius2 = view.blendFloat(fraction, view.minRadius, view.maxRadius);
                    view.paint2.setColor((Integer) view.blendColor(fraction, view.waveColor, 0));
                    view.invalidate();
                }
            }
            MethodTrace.exit(87221);
        }
    }

    static class ThirdWaveUpdater implements ValueAnimator.AnimatorUpdateListener {

        WeakReference<WaveThreeImageView> viewRef;

        public ThirdWaveUpdater(WaveThreeImageView view) {
            MethodTrace.enter(87222);
            viewRef = new WeakReference<>(view);
            MethodTrace.exit(87222);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            MethodTrace.enter(87223);
            if (viewRef != null && viewRef.get() != null) {
                WaveThreeImageView view = viewRef.get();
                float fraction = animation.getAnimatedFraction();
                if (view.minRadius != 0 && view.maxRadius != 0) {
                    // Same as the first wave, but writes radius3 and paint3.
                    view.radius3 = view.blendFloat(fraction, view.minRadius, view.maxRadius);
                    view.paint3.setColor((Integer) view.blendColor(fraction, view.waveColor, 0));
                    view.invalidate();
                }
            }
            MethodTrace.exit(87223);
        }
    }
}
