/*
 * Extends a ScrollView so that when its single child is already scrolled to the top or bottom, a
 * further drag shifts the child by a fraction of the finger's travel. On release the child is
 * animated back and re-laid at its saved position. onLayout records the child and its bounds in
 * contentRect, and dispatchTouchEvent measures every shift from those bounds, so no offset is
 * applied before a layout has run. ACTION_DOWN checks which edges may rebound, ACTION_MOVE applies
 * the damped shift, and ACTION_UP or ACTION_CANCEL undoes it and reports the pull to the optional
 * listener.
 */
package com.quavatro.ingkee.base.ui.scrollview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.quavatro.ingkee.base.ui.R;

public class ReboundScrollView extends ScrollView {

    private Rect contentRect;
    private View contentView;        //ScrollView唯一的子view
    private float touchStartY;        //手指点击坐标的y值
    private int pullOffset;            //手指滑动结束后离点击坐标的距离
    /**
     * Largest allowed pull in pixels; it defaults to Integer.MAX_VALUE, so without the attribute
     * the pull has no limit.
     */
    private int reboundOffset;
    /**
     * atTop and atBottom say whether the current gesture may rebound at that edge; offsetApplied
     * marks that the child was moved and must be restored on release.
     */
    private boolean enableTop, enableBottom, atTop, atBottom, offsetApplied;
    /**
     * Damping factor: the child moves 0.3 px per pixel of finger travel, e.g. a 100 px drag shifts
     * it 30 px.
     */
    private float LIMITER = 0.3f;
    private ReboundListener listener;

    public ReboundScrollView(Context context) {
        this(context, null, 0);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        contentRect = new Rect();
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReboundScrollView,
                defStyleAttr, 0);
        // The attribute is read as a bit mask: 0x01 enables the top edge and 0x02 the bottom, so
        // the default 3 enables both.
        int temp = ta.getInt(R.styleable.ReboundScrollView_rsvEnableRebond, 3);
        enableTop = (temp & 0x01) != 0;
        enableBottom = (temp & 0x02) != 0;
        reboundOffset = ta.getDimensionPixelSize(R.styleable.ReboundScrollView_rsvRebondOffset, Integer.MAX_VALUE);
        ta.recycle();
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY / 2);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        if (listener != null) {
            // Over-scrolls report action -1, which is not one of the touch actions sent on
            // release, together with the scroll position.
            listener.onRebound(-1, scrollY);
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 0) {
            // Only the first child is tracked, and its laid-out bounds become the rest position
            // that moves start from and return to.
            contentView = getChildAt(0);
        }
        if (contentView == null) {
            return;
        }

        //保存contentView的左上右下四个方向的位置
        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // If neither edge could rebound at the last check, this move re-samples the start
                // point and both edges instead of shifting, so a drag that scrolls the content to
                // an edge starts rebounding from the point where it reached that edge.
                if (!atTop && !atBottom) {              //在开始移动的时候，第一不在顶部，第二不在底部
                    touchStartY = ev.getY();
                    atTop = canReboundTop();
                    atBottom = canReboundBottom();
                    break;
                }
                int offsetY = (int) (ev.getY() - touchStartY);
                // The cap applies only upward, so an upward pull stays negative; this value is
                // what the listener receives on release.
                pullOffset = Math.min(offsetY, reboundOffset);
                // E.g. with reboundOffset 150, a 400 px downward drag gives 120 < 150 and the
                // child moves 120 px; from 500 px on the child is no longer re-laid and stays
                // where it was.
                boolean cdPullDown = atTop && offsetY > 0 && (offsetY * LIMITER) < reboundOffset;
                boolean cdPullUp = atBottom && offsetY < 0 && (Math.abs(offsetY) * LIMITER) < reboundOffset;
                // When both edges apply, as with content no taller than the view, the shift is
                // applied in either direction with no limit check.
                boolean shouldOffset = cdPullDown || cdPullUp || (atBottom && atTop);
                if (shouldOffset) {
                    offsetY *= LIMITER;
                    contentView.layout(contentRect.left, contentRect.top + offsetY, contentRect.right,
                            contentRect.bottom + offsetY);
                    offsetApplied = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offsetApplied) {
                    // Animates over 300 ms from the child's shifted top toward its rest top, while
                    // the reset below moves the real layout back at once.
                    TranslateAnimation ta = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
                    ta.setDuration(300);
                    contentView.startAnimation(ta);
                    // Clearing the flags makes the next gesture check both edges again.
                    atTop = atBottom = offsetApplied = false;

                    resetContentPosition();

                    if (listener != null) {
                        listener.onRebound(ev.getAction(), pullOffset);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // Sampling at touch-down lets a gesture that starts at an edge rebound on its
                // first move.
                atTop = canReboundTop();
                atBottom = canReboundBottom();
                touchStartY = ev.getY();
                break;
        }

        // Every event still reaches the ScrollView, so normal scrolling goes on alongside the
        // shift.
        return super.dispatchTouchEvent(ev);
    }

    public void resetContentPosition() {
        // Needs contentView, which is set only once a child has been laid out.
        contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
    }

    public void setListener(ReboundListener listener) {
        this.listener = listener;
    }

    public void setEnableBottom(boolean enableBottom) {
        this.enableBottom = enableBottom;
    }

    public void setFlagEnableTop(boolean enableTop) {
        this.enableTop = enableTop;
    }

    private boolean canReboundTop() {
        // True at scroll 0, or when the child is shorter than the visible height plus the scroll,
        // which always holds for a child shorter than the view.
        boolean scrollToTop = getScrollY() == 0 || contentView.getHeight() < getHeight() + getScrollY();
        return scrollToTop && enableTop;
    }

    private boolean canReboundBottom() {
        // E.g. a 2000 px child in an 800 px view counts as at the bottom once the scroll reaches
        // 1200.
        boolean scrollToDown = contentView.getHeight() <= (getHeight() + getScrollY());
        return scrollToDown && enableBottom;
    }

    /**
     * 添加监听，可根据实际情况加
     */
    public interface ReboundListener {
        /**
         * action is the release touch action, or -1 from an over-scroll; offsetY is then the pull
         * in pixels or the scroll position.
         */
        void onRebound(int action, float offsetY);
    }
}
