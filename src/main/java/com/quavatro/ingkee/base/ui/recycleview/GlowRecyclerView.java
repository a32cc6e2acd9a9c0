/*
 * Touch dispatch decides, event by event, whether the parent may take the gesture: a down claims
 * it, each move keeps the claim only while motion is at least as horizontal as vertical and the
 * list can still scroll toward its end, and up or cancel releases it. Each claim or release goes
 * to the parent and to an optional listener. With no adapter or no items, every event releases the
 * claim. Nested scrolls are passed on but reported as not dispatched.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.RecordMethodTrack;

/**
 * 横向拖动且还能继续横向滚动时,请求父容器不要拦截触摸事件
 */
public class GlowRecyclerView extends RecyclerView {

	public interface OnDisallowInterceptListener {
		void onDisallowIntercept(GlowRecyclerView view, boolean disallow);
	}
	/**
	 * Start point of the down event; moves are measured from it, not from the previous move.
	 */
	private float lastTouchY;
	private float lastTouchX;
	private boolean touchStarted = false;
	private OnDisallowInterceptListener disallowListener;

	public GlowRecyclerView(Context context) {
		super(context);
	}

	public GlowRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlowRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		RecordMethodTrack.onMethodEnter(86654);
		super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
		RecordMethodTrack.onMethodExit(86654);
		// The super call still runs; only its result is dropped, so callers always see false.
		return false;
	}

	public void setOnRequestDisallowInterceptTouchEventListener(OnDisallowInterceptListener listener) {
		this.disallowListener = listener;
	}

	private void requestDisallowIntercept(boolean disallow) {
		RecordMethodTrack.onMethodEnter(86655);
		ViewParent view = getParent();
		if(view != null) {
			view.requestDisallowInterceptTouchEvent(disallow);
		}
		if(disallowListener != null) {
			disallowListener.onDisallowIntercept(this, disallow);
		}
		RecordMethodTrack.onMethodExit(86655);
	}

	@Override public boolean dispatchTouchEvent(MotionEvent e) {
		RecordMethodTrack.onMethodEnter(86656);
		try {
			ViewParent view = getParent();
			if (view == null) {
				boolean dispatch = super.dispatchTouchEvent(e);
				RecordMethodTrack.onMethodExit(86656);
				return dispatch;
			}
			if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
				requestDisallowIntercept(false);
				boolean dispatch = super.dispatchTouchEvent(e);
				RecordMethodTrack.onMethodExit(86656);
				return dispatch;
			}
			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					requestDisallowIntercept(true);
					touchStarted = true;
					lastTouchX = e.getX();
					lastTouchY = e.getY();
					break;
				case MotionEvent.ACTION_MOVE: {
					if (touchStarted) {
						final float curX = e.getX();
						final float curY = e.getY();
						int dx = (int) Math.abs(curX - lastTouchX);
						int dy = (int) Math.abs(curY - lastTouchY);

						boolean canScroll = canScrollHorizontally(1);
						// Example: a move of dx 40, dy 10 with room left to scroll keeps the
						// parent out; dx 10, dy 40, or a list already at its end, hands the
						// gesture back.
						requestDisallowIntercept(dx >= dy && canScroll);
					}
				}
				break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					requestDisallowIntercept(false);
					break;
			}

			boolean dispatchTouchEvent = super.dispatchTouchEvent(e);
			RecordMethodTrack.onMethodExit(86656);
			return dispatchTouchEvent;
		} catch (Exception ex) {
			ex.printStackTrace();
			RecordMethodTrack.onMethodExit(86656);
			return false;
		}
	}
}
