package com.quavatro.ingkee.base.ui.view.sloading.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

/**
 * A loading indicator's drawing and animation over the view that shows it (the loading view's
 * indicator base, written from BarScaleIndicator): the view's size, a redraw, the subclass's
 * drawing and its animators.
 */
public abstract class BaseIndicatorController {
    private View target;

    public void setTarget(View target) {
        this.target = target;
    }

    public View getTarget() {
        return target;
    }

    public int getWidth() {
        return target == null ? 0 : target.getWidth();
    }

    public int getHeight() {
        return target == null ? 0 : target.getHeight();
    }

    public void postInvalidate() {
        if (target != null) {
            target.postInvalidate();
        }
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract List<Animator> createAnimators();
}
