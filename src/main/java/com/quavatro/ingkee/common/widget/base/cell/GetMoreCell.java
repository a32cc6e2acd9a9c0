/*
 * A footer cell that builds itself from the cell_getmore layout through the base class's
 * getLayoutId and afterInflate hooks, keeping the title text view for setTitle. While its
 * visibility is GONE it reports touches as unhandled, so a hidden footer does not consume events.
 */
package com.quavatro.ingkee.common.widget.base.cell;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.common.widget.CustomBaseViewRelative;

/**
 * Footer cell inflated from cell_getmore. Its child views are bound in afterInflate.
 */
public class GetMoreCell extends CustomBaseViewRelative{
	private TextView title;
	/**
	 * Bound in afterInflate but not read anywhere in this class.
	 */
	private View loadingLayout;
	
	
	public GetMoreCell(Context context) {
		super(context);
		
	}

	public TextView getTitle() {
		return title;
	}

	/**
	 * Requires afterInflate to have run first, because title stays null until then.
	 */
	public void setTitle(String title) {
		MethodTracer.enter(90476);
		this.title.setText(title);
		MethodTracer.exit(90476);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		MethodTracer.enter(90479);
		// super.onTouchEvent runs even for a GONE cell, so its effects take place before the
		// visibility check discards its result.
		boolean flag =  super.onTouchEvent(event);
		if (getVisibility() == View.GONE) {
			MethodTracer.exit(90479);
			return false;
		}
		MethodTracer.exit(90479);
		return flag; 
	}

	@Override
	public int getLayoutId() {
		return R.layout.cell_getmore;
	}

	@Override
	public void afterInflate() {
		MethodTracer.enter(90480);
		// Fields stay null if the layout lacks these ids, and setTitle would then throw
		// NullPointerException.
		title = findViewById(R.id.title);
		loadingLayout = findViewById(R.id.loading_llay);
		MethodTracer.exit(90480);
		
	}
	
	
}
