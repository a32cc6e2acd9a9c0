/*
 * Vertical grid layout manager that measures its own height as the sum of its row heights when
 * that sum fits in the offered size, so a grid can wrap its content. onMeasure walks the adapter
 * one row at a time and has measureItem measure the first item of each row at the width of one
 * column. It adds up the heights that measureItem writes into the shared measuredSize buffer. When
 * the total reaches or exceeds the offered height, measuring falls back to GridLayoutManager.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.MethodTracer;

/**
 * 仅适用于grid row之间没有margin, top, bottom的情况
 */
public class WrapHeightGridLayoutManager extends GridLayoutManager {

    /**
     * Span count captured at construction; it divides the width in onMeasure and is the stride
     * between measured rows. setSpanCount is not overridden here, so later span changes do not
     * reach it.
     */
    private int columns;
    /**
     * Two-slot output buffer reused by every measureItem call: index 0 holds the width and index 1
     * the height, both including margins.
     */
    private int[] measuredSize;

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount, RecyclerView.VERTICAL, false);
        MethodTracer.enter(87206);
        measuredSize = new int[2];
        columns = spanCount;
        MethodTracer.exit(87206);
    }

    @Override public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
            int heightSpec) {
        MethodTracer.enter(87207);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        // 计算给定宽度的item高度和
        int height = 0;
        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        // Width of one column, with the horizontal padding added back. Example: width 1000,
        // padding 20 per side and 3 columns give (1000 - 40) / 3 = 320, plus 40 gives 360.
        // Math.max keeps a width smaller than the padding from going negative.
        final int columnWidth = Math.max(0, widthSize - horizontalPadding) / columns + horizontalPadding;
        // Only the first item of each row is measured, so each row counts as tall as its first
        // item. With 7 items and 3 columns, positions 0, 3 and 6 are measured.
        for (int offset = 0; offset < getItemCount(); offset += columns) {
            measureItem(recycler, offset, View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // If measureItem could not obtain a view, the buffer keeps the previous row's values
            // and that height is counted again; before any row has succeeded the value is zero.
            height += measuredSize[1];
        }
        // A heightSize of 0 never passes this test, so a zero-size spec goes to the superclass.
        if (height < heightSize) {
            int resultHeight = height;
            // EXACTLY means the parent fixed the height, so the spec size wins over the content
            // sum; AT_MOST and UNSPECIFIED get the summed rows. Vertical padding is added to
            // either result.
            if (heightMode == View.MeasureSpec.EXACTLY) {
                resultHeight = heightSize;
            }
            setMeasuredDimension(widthSize, resultHeight + getPaddingTop() + getPaddingBottom());
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
        MethodTracer.exit(87207);
    }

    /**
     * 计算宽度和高度
     */
    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec,
            int[] content) {
        MethodTracer.enter(87208);
        View v;
        try {
            // A failure to create or bind the view is caught here and leaves content untouched.
            v = recycler.getViewForPosition(position);
        } catch (Exception e) {
            v = null;
        }
        if (v != null) {
            super.measureChildWithMargins(v, 0, 0);
            // 获取子项的布局参数
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            final int childWidthSpec =
                    ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + getDecoratedLeft(v) + +
                            getDecoratedRight(
                                    v), lp.width);
            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    (getPaddingTop() + getPaddingBottom() + getPaddingBottom() + getDecoratedBottom(v)), lp.height);
            // This second measure replaces the one from measureChildWithMargins and uses the specs
            // passed in. These are an exact column width and an unspecified height, so the view
            // reports its natural height.
            v.measure(childWidthSpec, childHeightSpec);
            // 进行高宽的计算（加上分隔线还有默认属性）
            content[0] = getDecoratedMeasuredWidth(v)
                    + lp.leftMargin + lp.rightMargin;
            content[1] = getDecoratedMeasuredHeight(v)
                    + lp.bottomMargin + lp.topMargin;
            // 将试图添加到缓存，以便下次使用，否则每次都会重新创建视图
            recycler.recycleView(v);
        }
        MethodTracer.exit(87208);
    }
}
