// Stand-in for Fresco's sample com.facebook.zoom.zoomable.DoubleTapGestureListener (never
// published): a double tap zooms the ZoomableDraweeView to 2x around the tap, or back to 1x when it
// is already zoomed. Subclasses add single-tap and long-press handling.
package com.facebook.zoom.zoomable;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(ZoomableDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (draweeView.getScaleFactor() > 1f) {
            draweeView.resetZoom();
        } else {
            draweeView.zoomTo(DOUBLE_TAP_SCALE, e.getX(), e.getY());
        }
        return true;
    }
}
