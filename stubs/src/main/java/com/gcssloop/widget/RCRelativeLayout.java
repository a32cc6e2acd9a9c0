// Stand-in for GcsSloop's com.gcssloop.widget.RCRelativeLayout (rclayout): a RelativeLayout whose
// background and children are clipped to round corners, with the radius from the layout's
// round_corner attribute, or to a circle with round_as_circle. The attributes are looked up by name
// in the app's resources, where the layouts that use them declare them.
package com.gcssloop.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RCRelativeLayout extends RelativeLayout {
    private final Path clipPath = new Path();
    private float cornerRadius;
    private boolean asCircle;

    public RCRelativeLayout(Context context) {
        this(context, null);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int radiusAttr = getResources().getIdentifier("round_corner", "attr", context.getPackageName());
        int circleAttr = getResources().getIdentifier("round_as_circle", "attr", context.getPackageName());
        if (attrs != null && radiusAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{radiusAttr});
            cornerRadius = a.getDimension(0, 0);
            a.recycle();
        }
        if (attrs != null && circleAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{circleAttr});
            asCircle = a.getBoolean(0, false);
            a.recycle();
        }
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        float radius = asCircle ? Math.min(w, h) / 2f : cornerRadius;
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!asCircle && cornerRadius <= 0) {
            super.draw(canvas);
            return;
        }
        int saved = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
