/*
 * A ListView that pins a section title view over its first rows. onMeasure measures the title with
 * the list's own specs, and onLayout places it at the top and calls updateTitle for the first
 * visible position. dispatchDraw paints the title after the rows whenever titleVisible is set.
 * updateTitle reads the adapter's item type to hide the title, bind it at the top, or slide it
 * upward as the next section's row arrives.
 */
package com.quavatro.ingkee.common.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.SectionListAdapter;

public class AlphabetListView extends ListView {

	private boolean titleVisible;

	private View titleView;

	private SectionListAdapter<Object> pcas;

	private int titleWidth;
	private int titleHeight;

	public AlphabetListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AlphabetListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AlphabetListView(Context context) {
		super(context);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		MethodTracer.linkHelper(95949);
		super.dispatchDraw(canvas);
		// Drawing after super.dispatchDraw makes the title cover the rows beneath it.
		if (titleVisible) { // 由滚动位置确定是否需要显示
			drawChild(canvas, titleView, getDrawingTime());
		}
		MethodTracer.linkExit(95949);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		MethodTracer.linkHelper(95950);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (titleView != null) {
			measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
			titleWidth = titleView.getMeasuredWidth();
			titleHeight = titleView.getMeasuredHeight();
		}
		MethodTracer.linkExit(95950);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		MethodTracer.linkHelper(95951);
		super.onLayout(changed, l, t, r, b);
		if (titleView != null) {
			// The title is laid out at its measured size at the origin, and updateTitle may then
			// shift it.
			titleView.layout(0, 0, titleWidth, titleHeight);
			updateTitle(getFirstVisiblePosition());
		}
		MethodTracer.linkExit(95951);
	}

	/**
	 * Nothing changes when no title view is set, and any item type other than 0, 1 or 2 leaves
	 * visibility as it was.
	 */
	public void updateTitle(int pos) {
		MethodTracer.linkHelper(95952);
		if (titleView == null) {
			MethodTracer.linkExit(95952);
			return;
		}
		// set title
		if (pcas != null && pcas instanceof SectionListAdapter) {
			int type = pcas.getItemType(pos);
			switch (type) {
			case 0:
				titleVisible = false;
				break;
			case 1:
				if (titleView.getTop() != 0) {
					titleView.layout(0, 0, titleWidth, titleHeight);
				}
				pcas.bindText(titleView, pos);
				// filling fixed views to top
				titleVisible = true;
				break;
			case 2:
				View firstView = getChildAt(0);
				// With no visible child, the title's visibility and position stay as they were.
				if (firstView != null) {
					int bottom = firstView.getBottom();
					int headerHeight = titleView.getHeight();
					int y;
					// Example: a first row with bottom 30 and a header height of 48 gives y = -18,
					// so the title is drawn 18 pixels above the top and looks pushed off by the
					// row below.
					if (bottom < headerHeight) { // 滑动推出最恶心部分的处理
						y = (bottom - headerHeight);
					} else { // 正常状态
						y = 0;
					}
					pcas.bindText(titleView, pos);
					// The title is laid out again only when its offset differs from its current
					// top.
					if (titleView.getTop() != y) {
						titleView.layout(0, y, titleWidth, y + titleHeight);
					}
					titleVisible = true;
				}
				break;
			}
		}
		MethodTracer.linkExit(95952);
	}

	/**
	 * @param title the view to situated on the top
	 */

	public void setTitle(View title) {
		MethodTracer.linkHelper(95953);
		titleView = title;
		if (title != null) {
			setFadingEdgeLength(0);
		}
		// requestLayout leads to onMeasure and onLayout, so the new title gets its size and first
		// position there.
		requestLayout();
		MethodTracer.linkExit(95953);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		MethodTracer.linkHelper(95954);
		// Adapters that are not a SectionListAdapter are ignored, and the list keeps its current
		// adapter.
		if (adapter instanceof SectionListAdapter) {
			pcas = (SectionListAdapter) adapter;
			super.setAdapter(adapter);
		}
		MethodTracer.linkExit(95954);
	}

}
