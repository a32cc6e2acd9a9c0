/*
 * Adapts the library BaseSwipeBackActivity so its screen enters and leaves with the bottom slide
 * animations. initData sets the enter transition, onBeforeFinish sets the exit transition, and
 * initSwipeLayout adjusts sensitivity, edge-only mode and orientation on the swipe layout. The
 * setContentView, finish and getSwipeLayout overrides only pass through to the superclass inside
 * method tracing.
 */
package com.quavatro.ingkee.common.widget.base;

import android.view.View;
import android.view.ViewGroup;

import com.galleza.windmoon.BaseSwipeBackActivity;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.common.R;

public class VerticalSwipeBackActivity extends BaseSwipeBackActivity {
	@Override
	public FullSwipeBackLayout getSwipeLayout() {
		MethodTracer.enter(95965);
		FullSwipeBackLayout layout = super.getSwipeLayout();
		MethodTracer.exit(95965);
		return layout;
	}

	@Override
	public void finish() {
		MethodTracer.enter(95966);
		super.finish();
		MethodTracer.exit(95966);
	}

	@Override
	public void setContentView(int layoutResID) {
		MethodTracer.enter(95964);
		super.setContentView(layoutResID);
		MethodTracer.exit(95964);
	}

	@Override
	public void setContentView(View view) {
		MethodTracer.enter(95963);
		super.setContentView(view);
		MethodTracer.exit(95963);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		MethodTracer.enter(95962);
		super.setContentView(view, params);
		MethodTracer.exit(95962);
	}

	@Override
	public void initData() {
		MethodTracer.enter(95958);
		// An exit animation of 0 means the screen underneath is left without animation while this
		// one enters.
		overridePendingTransition(R.anim.slide_bottom_enter, 0);
		MethodTracer.exit(95958);
	}

	@Override
	public void onBeforeFinish() {
		MethodTracer.enter(95959);
		// An enter animation of 0 means the screen being revealed gets no animation while this one
		// leaves.
		overridePendingTransition(0, R.anim.slide_bottom_exit);
		MethodTracer.exit(95959);
	}

	@Override
	public void initSwipeLayout() {
		MethodTracer.enter(95960);
		// The base setup runs before these three settings, so they are applied after it rather
		// than being reset by it within this method.
		super.initSwipeLayout();
		getSwipeLayout().setSwipeSensitivity(0.85f);
		getSwipeLayout().setEdgeOnly(false);
		getSwipeLayout().setSwipeOrientation(1);
		MethodTracer.exit(95960);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		MethodTracer.traceWindowFocus(this, hasFocus);
	}
}
