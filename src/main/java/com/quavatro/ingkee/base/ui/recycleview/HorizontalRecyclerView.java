/*
 * The intercept step lets this list take over a gesture once it proves horizontal. A down records
 * its start point and leaves the parent free to intercept; a later move that has travelled past
 * the touch slop, mostly sideways, while the list can still scroll toward its end, blocks the
 * parent and makes this view intercept. Up and cancel release the parent again, and a missing or
 * empty adapter keeps it released.
 */
package com.quavatro.ingkee.base.ui.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.windmoon.RecordMethodTrack;

/**
 * 水平列表: 记录touch down时的xy
 */
public class HorizontalRecyclerView extends RecyclerView {

  private boolean touchStarted = false;
  private float lastTouchX;
  private float lastTouchY;
  /**
   * System touch slop for this context, in pixels, read once in each constructor.
   */
  private int touchSlop;

  public HorizontalRecyclerView(Context context) {
    super(context);
    RecordMethodTrack.onMethodEnter(87316);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    RecordMethodTrack.onMethodExit(87316);
  }

  public HorizontalRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    RecordMethodTrack.onMethodEnter(87318);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    RecordMethodTrack.onMethodExit(87318);
  }

  public HorizontalRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    RecordMethodTrack.onMethodEnter(87317);
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    RecordMethodTrack.onMethodExit(87317);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent e) {
    RecordMethodTrack.onMethodEnter(87319);
    ViewParent view = getParent();
    if (view == null) {
      boolean intercept = super.onInterceptTouchEvent(e);
      RecordMethodTrack.onMethodExit(87319);
      return intercept;
    }

    if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
      view.requestDisallowInterceptTouchEvent(false);
      boolean dispatch = super.onInterceptTouchEvent(e);
      RecordMethodTrack.onMethodExit(87319);
      return dispatch;
    }

    switch (e.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchStarted = true;
        lastTouchX = e.getX();
        lastTouchY = e.getY();
        view.requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_MOVE: {
        if (touchStarted) {
          int dx = (int) Math.abs(e.getX() - lastTouchX);
          int dy = (int) Math.abs(e.getY() - lastTouchY);
          // Example with a slop of 16: a move of dx 30, dy 10 passes; dx 12, dy 5 stays under the
          // slop, and dx 30, dy 40 is more vertical, so both fall through to the normal check.
          boolean canScroll = (dx > touchSlop && dx >= dy) && canScrollHorizontally(1);
          if (canScroll) {
            view.requestDisallowInterceptTouchEvent(true);
            // Returning true makes this view take the rest of the gesture away from its children.
            boolean intercept = true;
            RecordMethodTrack.onMethodExit(87319);
            return intercept;
          }
        }
      }
      break;
      case MotionEvent.ACTION_UP:
        view.requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_CANCEL:
        view.requestDisallowInterceptTouchEvent(false);
        break;
    }
    boolean  intercept = super.onInterceptTouchEvent(e);
    RecordMethodTrack.onMethodExit(87319);
    return intercept;
  }
}
