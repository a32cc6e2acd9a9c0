/*
 * Layout and vertical scrolling run the stock grid logic inside try blocks, so a failure yields an
 * unfinished layout pass or zero scroll instead of a crash. Predictive animations are reported as
 * unsupported, so no pre-layout pass is run for them.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.RecordMethodTrack;

/**
 * 吞掉布局和纵向滚动时抛出的异常,并关闭预测性动画
 */
public class SafeGridLayoutManager extends GridLayoutManager {

    /**
     * Scales dy only in the comparison inside scrollVerticallyBy, and stays at 1.
     */
    private double scrollFactor = 1;

    public SafeGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }


    public SafeGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecordMethodTrack.onMethodEnter(86554);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            // 忽略布局异常
        }
        RecordMethodTrack.onMethodExit(86554);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecordMethodTrack.onMethodEnter(86555);
        try {
            int res = super.scrollVerticallyBy(dy, recycler, state);
            // With the factor at 1 this asks whether the whole dy was consumed: dy 30 returning 30
            // gives 30, while returning 12 at an edge gives 12.
            if (res == (int) (scrollFactor * dy)) {
                RecordMethodTrack.onMethodExit(86555);
                return dy;
            }
            RecordMethodTrack.onMethodExit(86555);
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            RecordMethodTrack.onMethodExit(86555);
            // Reporting 0 means the RecyclerView treats this scroll step as not having moved.
            return 0;
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
