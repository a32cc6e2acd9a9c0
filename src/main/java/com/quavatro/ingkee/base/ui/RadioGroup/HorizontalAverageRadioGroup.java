/*
 * Spreads RadioGroup children evenly across the screen width. The XML constructor reads an item
 * count, a horizontal margin and an item width, both in dp, and derives the gap between items.
 * addView gives each child that gap as its right margin, except the last expected child, and gives
 * the first child half the margin on its left. For example, with a 1080px screen, the margin at
 * 96px, 150px items and 4 items, the gap is (1080 - 96 - 600) / 3 = 128px and the first left
 * margin is 48px.
 */
package com.quavatro.ingkee.base.ui.RadioGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.DisplayUtil;
import com.quavatro.ingkee.base.ui.R;

public class HorizontalAverageRadioGroup extends RadioGroup {
    private int itemSpacing;
    private float horizontalMargin;
    private float itemWidth;
    private int itemCount;
    private int firstItemLeftMargin;

    public HorizontalAverageRadioGroup(Context context) {
        super(context);
    }

    public HorizontalAverageRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(87185);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HorizontalAverageRadioGroup);
        itemCount = a.getInteger(R.styleable.HorizontalAverageRadioGroup_itemCount, 0);
        horizontalMargin = a.getFloat(R.styleable.HorizontalAverageRadioGroup_lrMargin, 0.0f);
        itemWidth = a.getFloat(R.styleable.HorizontalAverageRadioGroup_itemWidth, 0.0f);
        a.recycle();
        itemSpacing = (int) (((float) DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(
                context, horizontalMargin) - (itemCount * (float) DisplayUtil.dp2px(context, itemWidth))) / (itemCount - 1));
        firstItemLeftMargin = DisplayUtil.dp2px(context, horizontalMargin) / 2;
        MethodTracer.exit(87185);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        MethodTracer.enter(87186);
        LayoutParams layoutParams = (LayoutParams) params;
        // Before the add, getChildCount() is the new child's position when children are appended
        // in order, so the child at itemCount - 1 gets no right margin. The cast requires params
        // to be RadioGroup.LayoutParams.
        if (getChildCount() != itemCount - 1) {
            layoutParams.rightMargin = itemSpacing;
        }
        if (getChildCount() == 0) {
            layoutParams.leftMargin = firstItemLeftMargin;
        }
        super.addView(child, index, layoutParams);
        MethodTracer.exit(87186);
    }
}
