/*
 * Wraps a grid layout manager so exceptions thrown while laying out children or scrolling
 * vertically are printed rather than propagated, and turns off predictive item animations. Each
 * overridden method pairs a MethodTracer enter and exit under the same id, closing it before any
 * early return.
 */
package com.quavatro.ingkee.photoselector.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.MethodTracer;

public class SafeGridLayoutManager  extends GridLayoutManager {
    /**
     * Multiplier on dy in the full-scroll check; it starts at 1, so a dy of 30 gives a target of
     * (int)(1*30) = 30.
     */
    private  double scrollRatio = 1;

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(81800);
        try{
            super.onLayoutChildren(recycler, state);
        }catch (Exception e){
            e.printStackTrace();
        }
        MethodTracer.exit(81800);
    }


    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(81801);
        int scrollY = 0;
        try{
            scrollY = super.scrollVerticallyBy(dy, recycler, state);
        }catch (Exception e){
            e.printStackTrace();
            MethodTracer.exit(81801);
            // A failed scroll reports 0 pixels consumed.
            return 0;
        }
        // A full scroll by the scaled amount reports the requested distance
        if(scrollY == (int)(scrollRatio*dy)) {
            MethodTracer.exit(81801);
            return dy;
        }
        
        MethodTracer.exit(81801);
        // Partial scrolls, such as 12 of a requested 30 at a list edge, return the amount the base
        // class actually moved.
        return scrollY;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {

        // False makes RecyclerView skip the pre-layout pass that predictive animations need.
        return false;
    }
}
