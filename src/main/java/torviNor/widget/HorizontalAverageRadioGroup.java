/*
 * Lays out a fixed number of radio buttons across the screen width with equal gaps between them.
 * The attribute constructor reads an item count, a side margin and an item width, both in dp. From
 * these it derives the gap and a left edge margin once. addView then writes those margins into
 * each child's params as the child arrives, so children must come in order and carry
 * RadioGroup.LayoutParams.
 */
package torviNor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.meelivevideo.R;

public class HorizontalAverageRadioGroup extends RadioGroup {

    private int itemCount;
    private float sideMargin;
    private float itemWidth;
    private int gap;
    private int edgeMargin;

    /**
     * Without attributes every field stays 0, so addView sets zero margins.
     */
    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(96118);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = attributes.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        sideMargin = attributes.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0);
        itemWidth = attributes.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0);
        attributes.recycle();

        float screenWidth = DisplayUtil.getScreenWidth(context);
        // The gap is the width left over after the side margin and all items, split over itemCount
        // - 1 spaces. If the screen is 1080px, dp2px gives 60 for the side margin and 180 for the
        // item width, and itemCount is 5, this is (1080 - 60 - 900) / 4 = 30.
        gap = (int) ((screenWidth - DisplayUtil.dp2px(context, sideMargin) - (float) DisplayUtil.dp2px(context, itemWidth) * itemCount)
                / (itemCount - 1));
        // Only the first child gets this as a left margin. With a 60px side margin it is 30px.
        edgeMargin = DisplayUtil.dp2px(context, sideMargin) / 2;

        MethodTracer.exit(96118);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        MethodTracer.enter(96119);
        LayoutParams layoutParams = (LayoutParams) params;
        // getChildCount is read before super.addView, so it is the new child's position. With 5
        // items, children 0 to 3 get the gap on their right and child 4, the last, gets none.
        if (getChildCount() != itemCount - 1)
            layoutParams.rightMargin = gap;
        if (getChildCount() == 0) {
            layoutParams.leftMargin = edgeMargin;
        }
        super.addView(child, index, layoutParams);
        MethodTracer.exit(96119);
    }
}
