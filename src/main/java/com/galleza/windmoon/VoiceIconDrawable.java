package com.galleza.windmoon;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Background of the recording overlay's microphone icon: a disc in the main colour. It takes the
 * warning colour while the recording would be cancelled, and once the recording reached its
 * length limit, where it also pulses until reset.
 */
public class VoiceIconDrawable extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mainColor;
    private final int warningColor;
    private boolean selected;
    private boolean running;
    private int alpha = 255;
    private ValueAnimator pulse;
    /** 1 at rest; between 1 and 0.4 while pulsing. */
    private float pulseLevel = 1f;

    public VoiceIconDrawable(int mainColor, int warningColor) {
        this.mainColor = mainColor;
        this.warningColor = warningColor;
    }

    /** Back to the main colour, not pulsing. */
    public void reset() {
        selected = false;
        setRunning(false);
    }

    /** True while the recording would be cancelled. */
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidateSelf();
    }

    /** True once the length limit is reached: the warning colour, pulsing. */
    public void setRunning(boolean running) {
        this.running = running;
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        pulseLevel = 1f;
        if (running) {
            pulse = ValueAnimator.ofFloat(1f, 0.4f);
            pulse.setDuration(600);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.addUpdateListener(animation -> {
                pulseLevel = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
            pulse.start();
        }
        invalidateSelf();
    }

    /** The paint's colour and alpha for the current state, at the given share of full alpha. */
    protected void applyColor(float alphaShare) {
        paint.setColor(selected || running ? warningColor : mainColor);
        paint.setAlpha((int) (alpha * pulseLevel * alphaShare));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        paint.setStyle(Paint.Style.FILL);
        applyColor(1f);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
