/*
 * Draws a horizontal row of indicator dots, one child view per item, and marks one dot as
 * selected. setCount removes the old children and builds new ones, gives each its own copy of the
 * indicator drawable and sizes it to that drawable's intrinsic size. setSelectedIndex then sets
 * each child's selected state, so a drawable that responds to that state can change its look.
 * onMeasure measures every child again at exactly that intrinsic size. Both setters lock on the
 * view, and setCount does not reapply the stored selectedIndex, so callers call setSelectedIndex
 * after it.
 */
package com.quavatro.ingkee.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.ui.R;

public class SlidingIndicator extends LinearLayout {

    /**
     * Template drawable; setCount gives each dot a separate instance made from its constant state.
     */
    private Drawable indicatorDrawable;
    /**
     * Holds the dimens_dip_5 pixel size, which is used only as the fallback margin.
     */
    private int indicatorSize;
    private int indicatorMargin;
    private LayoutInflater inflater;
    /**
     * One entry per dot, replaced on every setCount; its length always equals count.
     */
    private View[] indicatorViews;
    private int selectedIndex;
    private int count;

    public SlidingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(88409);
        indicatorDrawable = new ColorDrawable();
        indicatorMargin = indicatorSize = 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.indicator);
        // With no drawable attribute, indicatorDrawable stays the empty ColorDrawable set above.
        final Drawable drawable = ta.getDrawable(R.styleable.indicator_indicator_drawable);
        if(drawable != null) indicatorDrawable = drawable;
        // getDimension returns pixels as a float, and the cast truncates, so 7.8px becomes 7.
        indicatorMargin = (int)ta.getDimension(R.styleable.indicator_indicator_margin, 0);
        indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.dimens_dip_5);
        // A zero margin, including a missing attribute, falls back to indicatorSize, so the
        // default gap between two dots is twice that size.
        if(indicatorMargin == 0) indicatorMargin = indicatorSize;
        inflater = LayoutInflater.from(context);
        // The TypedArray is recycled only after every attribute has been read, and it must not be
        // touched after this call.
        ta.recycle();
        setOrientation(HORIZONTAL);
        MethodTrace.exit(88409);
    }

    public void setIndicatorDrawable(Drawable drawable) {
        // A null drawable is ignored, and existing dots keep their old drawable until the next
        // setCount.
        if(drawable != null) indicatorDrawable = drawable;
    }

    public void setCount(int count)
    {
        // Shares its lock with setSelectedIndex, so a rebuild and a selection change cannot
        // interleave their updates to count and indicatorViews.
        synchronized (this) {
            MethodTrace.enter(88413);
            this.count = count;
            removeAllViews();
            final int width = indicatorDrawable.getIntrinsicWidth();
            final int height = indicatorDrawable.getIntrinsicHeight();
            indicatorViews = new View[count];
            for (int i=0; i<count; ++i) {
                indicatorViews[i] = inflater.inflate(R.layout.img_gallery_indicator, null);
                // A new drawable from the constant state gives each dot its own drawable state, so
                // selecting one dot does not change the others.
                indicatorViews[i].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.width = width;
                lp.height = height;
                // Equal left and right margins: with a 5px margin, adjacent dots sit 10px apart,
                // and there is 5px at each end of the row.
                lp.setMargins(indicatorMargin, 0, indicatorMargin, 0);
                lp.gravity = Gravity.CENTER_VERTICAL;
                addView(indicatorViews[i], lp);
            }
            MethodTrace.exit(88413);
        }
    }

    /**
     * super sizes the row from the children's layout params, then each child is measured again at
     * exactly the drawable's intrinsic width and height; the row keeps the size super measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(88415);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();

        int width = indicatorDrawable.getIntrinsicWidth();
        int height = indicatorDrawable.getIntrinsicHeight();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        MethodTrace.exit(88415);
    }

    public void setSelectedIndex(int selectedIndex) {
        synchronized (this) {
            MethodTrace.enter(88418);
            this.selectedIndex = selectedIndex;
            // Only indices 0 to count-1 are visited, so an index such as -1 or count leaves every
            // dot unselected; null entries are skipped.
            for (int i=count - 1; i>=0; --i) {
                boolean selected = this.selectedIndex == i;
                if(indicatorViews[i] != null)
                    indicatorViews[i].setSelected(selected);
            }
            MethodTrace.exit(88418);
        }
    }
}
