/*
 * A RecyclerView whose fling velocities are scaled per axis before the normal fling runs; both
 * factors default to 1, which leaves flings unchanged.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.RecordMethodTrack;

public class FlingSpeedRecycleView extends RecyclerView {

    private double flingSpeedX = 1;
    private double flingSpeedY = 1;

    public FlingSpeedRecycleView(Context context) {
        super(context);
    }

    public FlingSpeedRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingSpeedRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A factor of 0 stops flings along that axis.
     */
    public void setFlingSpeedX(double flingSpeedX) {
        this.flingSpeedX = flingSpeedX;
    }

    public void setFlingSpeedY(double flingSpeedY) {
        this.flingSpeedY = flingSpeedY;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        RecordMethodTrack.onMethodEnter(86651);
        // Each product is truncated toward zero: velocityX 2500 with factor 0.5 becomes 1250, and
        // -3 with 0.5 becomes -1.
        boolean fling = super.fling((int) (velocityX * flingSpeedX), (int) (velocityY * flingSpeedY));
        RecordMethodTrack.onMethodExit(86651);
        return fling;
    }
}
