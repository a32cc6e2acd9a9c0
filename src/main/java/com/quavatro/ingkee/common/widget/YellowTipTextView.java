/*
 * Draws a small filled red dot on top of a TextView's text when tipVisibility is 1, and no dot for
 * any other value. The starting value comes from the yellowTipsVisibility attribute, and
 * setTipVisibility changes it and redraws.
 */
package com.quavatro.ingkee.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;

public class YellowTipTextView extends TextView {

    public int tipVisibility = 0;//0 不可见  1可见

	public YellowTipTextView(Context context) {
		super(context);
		MethodTrace.begin(104621);
		initAttributes(null);
		MethodTrace.end(104621);
	}

	public YellowTipTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MethodTrace.begin(104622);
		initAttributes(attrs);
		MethodTrace.end(104622);
	}

	public YellowTipTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		MethodTrace.begin(104623);
		initAttributes(attrs);
		MethodTrace.end(104623);
	}

	/**
	 * With no attrs, as when built in code with only a context, tipVisibility stays 0 and the dot
	 * is hidden.
	 */
	public void initAttributes(AttributeSet attrs) {
		MethodTrace.begin(104624);
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.YellowTipTextView);

			tipVisibility = a.getInt(R.styleable.YellowTipTextView_yellowTipsVisibility, 0);
			a.recycle();
		}
		MethodTrace.end(104624);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MethodTrace.begin(104625);
		super.onDraw(canvas);
		if (tipVisibility == 1) {
			int mWidth = getWidth();
			int redTipWidth = DisplayUtil.dpToPx(getContext(), 9);
			int offset = DisplayUtil.dpToPx(getContext(), 32);
			int mHeight = getHeight();
			Paint mpaint = new Paint();
			mpaint.setColor(Color.parseColor("#ff0000"));
			mpaint.setAntiAlias(true);
			mpaint.setDither(true);
			mpaint.setStyle(Paint.Style.FILL_AND_STROKE);
			// The centre is half the right padding in from the right edge and 32dp above the
			// bottom, with half of 9dp as the radius; e.g. at density 2 with width 200, right
			// padding 40 and height 100, the centre is (180, 36) and the radius is 9 px.
			canvas.drawCircle(mWidth - getPaddingRight()/2, mHeight - offset, redTipWidth / 2, mpaint);
		}
		MethodTrace.end(104625);
	}

	public void setTipVisibility(int tipVisibility) {
		MethodTrace.begin(104626);
		this.tipVisibility = tipVisibility;
		// invalidate makes onDraw run again so the dot appears or disappears.
		invalidate();
		MethodTrace.end(104626);
	}
}
