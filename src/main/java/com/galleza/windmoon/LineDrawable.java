/*
 * Drawable that strokes two horizontal lines along the top and bottom edges of its bounds with one
 * paint, black unless setPaintColor changes it. Alpha and color-filter calls are ignored, and the
 * remaining overrides only defer to Drawable. Instances come from create, since the constructor is
 * private.
 */
package com.galleza.windmoon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LineDrawable extends Drawable {
    private Paint paint;

    private LineDrawable() {
        MethodTrace.enter(95078);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        MethodTrace.exit(95078);
    }

    public void setPaintColor(int color) {
        MethodTrace.enter(95079);
        this.paint.setColor(color);
        MethodTrace.exit(95079);
    }

    /**
     * The return type is Drawable, so callers must cast to LineDrawable to call setPaintColor.
     */
    public static Drawable create() {
        MethodTrace.enter(95080);
        LineDrawable lineDrawable= new LineDrawable();
        MethodTrace.exit(95080);
        return lineDrawable;
    }

    @Override
    public void draw(Canvas canvas) {
        MethodTrace.enter(95081);
        Rect bounds = getBounds();
        int top = bounds.top;
        int left = bounds.left;
        int right = bounds.right;
        int bottom = bounds.bottom;
        //draw line

        canvas.drawLine(left, bottom, right, bottom, paint);
        // With bounds (0, 0, 100, 40) the lines run from (0, 40) to (100, 40) and from (0, 0) to
        // (100, 0); the default stroke width of 0 draws hairlines.
        canvas.drawLine(left, top, right, top, paint);
        MethodTrace.exit(95081);
    }

    /**
     * Ignored, so alpha set by a view or animation does not change how the lines look.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    protected boolean onStateChange(int[] state) {
        MethodTrace.enter(95082);
        boolean superON = super.onStateChange(state);
        MethodTrace.exit(95082);
        return superON;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        MethodTrace.enter(95083);
        super.onBoundsChange(bounds);
        MethodTrace.exit(95083);
    }

    @Override
    public boolean getPadding(Rect padding) {
        return super.getPadding(padding);
    }
}
