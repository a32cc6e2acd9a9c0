/*
 * LinearLayoutManager that turns off predictive item animations and catches exceptions thrown
 * while laying out children or scrolling vertically. When such an exception occurs, that layout or
 * scroll step is skipped instead of the exception propagating.
 */
package torviNor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.MethodTracer;

public class SafeLinearLayoutManager extends LinearLayoutManager {


    /**
     * Nothing in this class changes it, so the check in scrollVerticallyBy compares the scrolled
     * amount with dy itself.
     */
    private double scaleFactor = 1;//滚动比例，默认值为1


    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false makes RecyclerView skip the pre-layout pass used for predictive animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(96139);
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {

        }
        MethodTracer.exit(96139);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        MethodTracer.enter(96140);
        try {
            int scrolled = super.scrollVerticallyBy(dy, recycler, state);
            // If the parent moved exactly scaleFactor * dy, dy is returned; otherwise the partial
            // amount is returned. For example, dy 50 near the end of the list that only scrolls 20
            // returns 20.
            if (scrolled != (int) (scaleFactor * dy)) {
                MethodTracer.exit(96140);
                return scrolled;
            }
            MethodTracer.exit(96140);
            return dy;
        } catch (Exception e) {
            e.printStackTrace();
            MethodTracer.exit(96140);
            return 0;
        }
    }
}
