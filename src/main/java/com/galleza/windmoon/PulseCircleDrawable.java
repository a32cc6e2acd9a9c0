/*
 * Animates three filled circles that grow outward from a 2 by 2 square at the drawable's center.
 * They start 700 ms apart, fade as they widen, and jump back to the center once a circle reaches
 * the drawable's width. onBoundsChange rebuilds the circles and flags a reset. draw advances them
 * by the time since the previous frame, then invalidates itself so drawing continues frame after
 * frame. The fill switches from primaryColor to secondaryColor while the drawable is selected or
 * running.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 由中心向外扩散并逐渐淡出的圆圈动画
 */
public class PulseCircleDrawable extends android.graphics.drawable.Drawable {

    /**
     * After the first bounds change it holds exactly three entries, one per staggered ring.
     */
    private final List<Circle> circles;
    private RectF bounds;
    private RectF centerRect;

    /**
     * Wall-clock time of the previous update, where 0 means no frame yet.
     */
    private long lastFrameTime;
    private int primaryColor;
    private int secondaryColor;
    /**
     * When set, the next update snaps every circle back to center and reschedules its start time.
     */
    private boolean needsReset;

    private boolean selected;
    private boolean running;
    private android.graphics.Paint paint;

    public PulseCircleDrawable(int primaryColor, int secondaryColor) {
        MethodTrace.enter(1118);
        this.circles = new ArrayList<>();
        this.bounds = new RectF();
        this.centerRect = new RectF();
        this.lastFrameTime = 0;
        this.needsReset = true;
        this.paint = new android.graphics.Paint();
        this.paint.setStyle(android.graphics.Paint.Style.FILL);
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        MethodTrace.exit(1118);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        MethodTrace.enter(1122);
        super.onBoundsChange(bounds);
        synchronized (circles) {
            circles.clear();
            for (int i = 0; i < 3; i++) {
                circles.add(new Circle());
            }
        }
        this.bounds.set(bounds);
        this.centerRect.set(
                this.bounds.centerX() - 1.0f,
                this.bounds.centerY() - 1.0f,
                this.bounds.centerX() + 1.0f,
                this.bounds.centerY() + 1.0f
        );
        needsReset = true;
        MethodTrace.exit(1122);
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        MethodTrace.enter(1124);
        if (canvas == null) {
            MethodTrace.exit(1124);
            return;
        }
        // Zero width means bounds were never set or are empty; this check also keeps the division
        // in paintFor away from a zero width.
        if (bounds.width() == 0) {
            MethodTrace.exit(1124);
            return;
        }
        updateCircles();
        for (Circle circle : circles) {
            if (circle.bounds.width() > 0 && circle.isStarted()) {
                canvas.drawOval(circle.bounds, paintFor(circle.bounds));
            }
        }
        // Requesting another draw on every frame is what keeps the animation running for as long
        // as the drawable is drawn.
        invalidateSelf();
        MethodTrace.exit(1124);
    }

    private void updateCircles() {
        MethodTrace.enter(1129);
        if (needsReset) {
            synchronized (circles) {
                for (Circle circle : circles) {
                    circle.bounds.set(centerRect);
                    circle.startTime = 0;
                }
            }
            needsReset = false;
        }
        // The first frame after a reset assumes 8 ms have elapsed.
        final long elapsed = lastFrameTime == 0 ? 8 : System.currentTimeMillis() - lastFrameTime;
        for (int i = 0; i < circles.size(); i++) {
            final Circle circle = circles.get(i);
            // A start time of 0 on the first circle marks a reset, and all circles are then
            // scheduled from now at 0, 700 and 1400 ms.
            if (i == 0 && circle.startTime == 0) {
                circle.startTime = System.currentTimeMillis();
                for (int index = 0; index < circles.size(); index++) {
                    circles.get(index).startTime = circle.startTime + (index * 700L);
                }
            }
            if (circle.isStarted()) {
                // Each side moves 0.15 px per ms, so the width grows 0.3 px per ms. In a 300 px
                // wide drawable, a circle goes from 2 to 300 px in about 993 ms and then restarts
                // at the center square.
                float increment = 0.15f * elapsed;
                circle.bounds.left -= increment;
                circle.bounds.right += increment;
                circle.bounds.top -= increment;
                circle.bounds.bottom += increment;
                if (circle.bounds.width() >= bounds.width()) {
                    circle.bounds.set(centerRect);
                }
            }
        }
        lastFrameTime = System.currentTimeMillis();
        MethodTrace.exit(1129);
    }

    private android.graphics.Paint paintFor(RectF bounds) {
        MethodTrace.enter(1132);
        // Alpha falls linearly with width. A circle half as wide as the drawable gets half the
        // color's alpha, so 255 becomes 127.
        float factor = Math.max(0, 1f - (bounds.width() / this.bounds.width()));
        int color = selected || running ? secondaryColor : primaryColor;
        int r = android.graphics.Color.red(color);
        int g = android.graphics.Color.green(color);
        int b = android.graphics.Color.blue(color);
        int a = android.graphics.Color.alpha(color);
        paint.setColor(android.graphics.Color.argb((int) (factor * a), r, g, b));
        // One shared Paint is changed on each call, so its color holds only until the next
        // paintFor.
        android.graphics.Paint paint = this.paint;
        MethodTrace.exit(1132);
        return paint;
    }

    @Override
    public int getOpacity() {
        return android.graphics.PixelFormat.UNKNOWN;
    }

    static class Circle {

        RectF bounds;
        /**
         * Wall-clock millis at which the circle starts growing. A value of 0 counts as started,
         * since the current time is never below it.
         */
        long startTime;

        private Circle() {
            MethodTrace.enter(1144);
            this.bounds = new RectF();
            MethodTrace.exit(1144);
        }

        boolean isStarted() {
            MethodTrace.enter(1145);
            boolean started = System.currentTimeMillis() >= startTime;
            MethodTrace.exit(1145);
            return started;
        }
    }

    /**
     * Restores the initial state: circles restart from the center on the next draw, the frame
     * delta falls back to 8 ms, and the primary color is used.
     */
    public void reset() {
        MethodTrace.enter(1135);
        lastFrameTime = 0;
        needsReset = true;
        setSelected(false);
        setRunning(false);
        MethodTrace.exit(1135);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(android.graphics.ColorFilter colorFilter) {

    }
}
