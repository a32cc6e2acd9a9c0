// Stand-in for Fresco's sample com.facebook.zoom.zoomable.ZoomableDraweeView (never published): a
// SimpleDraweeView whose image can be pinch-zoomed (1x to 3x), panned while zoomed, and zoomed by
// the DoubleTapGestureListener; taps and long presses go to the listener set with setTapListener.
package com.facebook.zoom.zoomable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private final Matrix transform = new Matrix();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;
    private boolean longpressEnabled = true;
    private float lastX;
    private float lastY;

    public ZoomableDraweeView(Context context) {
        this(context, null);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                transform.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTransform();
                return true;
            }
        });
        setTapListener(new GestureDetector.SimpleOnGestureListener());
    }

    public void setIsLongpressEnabled(boolean enabled) {
        longpressEnabled = enabled;
        tapDetector.setIsLongpressEnabled(enabled);
    }

    public void setTapListener(GestureDetector.SimpleOnGestureListener listener) {
        tapDetector = new GestureDetector(getContext(), listener);
        tapDetector.setIsLongpressEnabled(longpressEnabled);
    }

    float getScaleFactor() {
        transform.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Scales to the given factor around (x, y) in view coordinates. */
    void zoomTo(float scale, float x, float y) {
        float factor = scale / getScaleFactor();
        transform.postScale(factor, factor, x, y);
        limitTransform();
    }

    void resetZoom() {
        transform.reset();
        invalidate();
    }

    /** Keeps the scale within 1x..MAX_SCALE and the zoomed image covering the whole view. */
    private void limitTransform() {
        float scale = getScaleFactor();
        if (scale <= 1f) {
            transform.reset();
        } else if (scale > MAX_SCALE) {
            transform.postScale(MAX_SCALE / scale, MAX_SCALE / scale, getWidth() / 2f, getHeight() / 2f);
        }
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        transform.mapRect(bounds);
        float dx = bounds.left > 0 ? -bounds.left : Math.max(0, getWidth() - bounds.right);
        float dy = bounds.top > 0 ? -bounds.top : Math.max(0, getHeight() - bounds.bottom);
        transform.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.save();
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
                && event.getPointerCount() == 1 && getScaleFactor() > 1f) {
            transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
            limitTransform();
        }
        // After a finger lifts, keep panning from the finger that stays down.
        int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
        lastX = event.getX(index);
        lastY = event.getY(index);
        // While zoomed in, a pager around the view must not take the drag as a page swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(getScaleFactor() > 1f);
        }
        return true;
    }
}
