/*
 * Wraps a full-size inner RelativeLayout whose tap detector turns touches into callbacks. One
 * event code is forwarded as a click to the listener kept by setOnClickListener. The other
 * notifies the DoublePraiseListener and pops a heart animation. Each heart is a new
 * HeartFreePraiseView centred in the inner container. After its knock animation starts, a delayed
 * scale-down runs, and when that ends the view is removed on a posted callback. The canPraise flag
 * links these steps: a double tap acts only while it is true, it is cleared when a heart is shown,
 * and it is set again once the fade ends, so double taps are ignored while a heart is on screen.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.MultiTapTouchListener;

public class HeartFreePraiseController extends RelativeLayout {

    private static final String TAG;

    static {
        MethodTrace.enter(86601);
        TAG = HeartFreePraiseController.class.getSimpleName();
        MethodTrace.exit(86601);
    }

    /**
     * Gate for double-tap hearts. It starts true and is only set back to true in the fade-out end
     * callback, about 1100 ms after a heart appears (800 ms delay plus 300 ms duration).
     */
    private boolean canPraise = true;

    private DoublePraiseListener doublePraiseListener;

    public interface DoublePraiseListener {
        void onDoublePraise(float eventX, float eventY);
    }

    public void setOnDoubleClickPraise(DoublePraiseListener doublePraiseListener) {
        this.doublePraiseListener = doublePraiseListener;
    }

    private OnClickListener clickListener;

    /**
     * Stores the listener instead of passing it to the superclass. It is called from the tap
     * detector's single-tap event, with this controller as the clicked view.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    private HeartFreePraiseView praiseView;

    public HeartFreePraiseController(Context context) {
        super(context);
        MethodTrace.enter(86590);
        handleMessage();
        MethodTrace.exit(86590);
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(86591);
        handleMessage();
        MethodTrace.exit(86591);
    }

    public HeartFreePraiseController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(86592);
        handleMessage();
        MethodTrace.exit(86592);
    }

    private RelativeLayout container;

    private MultiTapTouchListener touchDetector;

    /**
     * Builds the inner container and wires the tap detector. Every constructor calls it, so the
     * container exists before showPraiseHeart adds to it.
     */
    private void handleMessage() {
        MethodTrace.enter(86594);
        container = new RelativeLayout(getContext());
        // -1 is MATCH_PARENT, so the container covers this whole layout and receives its touches.
        RelativeLayout.LayoutParams params = new LayoutParams(-1, -1);
        container.setLayoutParams(params);
        this.addView(container);

        touchDetector = new MultiTapTouchListener();
        container.setOnTouchListener(touchDetector);
        touchDetector.setConnectListener(new MultiTapTouchListener.ConnectListener() {

            // 12 is reported for a double tap, 0 for a single tap
            @Override
            public void onEvent(int event) {
                MethodTrace.enter(87289);
                if (event == 12) {
                    Log.i(TAG, "onBeautyTouchLisener: DOUBLE_CLICK");
                    // A heart is shown only when a double-tap listener is set. With no listener, a
                    // double tap does nothing and canPraise stays true.
                    if (canPraise) {
                        if (doublePraiseListener != null) {
                            // The listener receives (0, 0) rather than the tap position, and the
                            // heart is centred in either case.
                            doublePraiseListener.onDoublePraise(0, 0);
                            showPraiseHeart(0, 0);
                            canPraise = false;
                        }
                    }
                } else if (event == 0) {
                    if (clickListener != null) {
                        clickListener.onClick(HeartFreePraiseController.this);
                    }
                }
                MethodTrace.exit(87289);
            }
        });
        MethodTrace.exit(86594);
    }

    public void setHeartInvisible() {
        MethodTrace.enter(86595);
        if (praiseView != null) {
            praiseView.setVisibility(INVISIBLE);
        }
        MethodTrace.exit(86595);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MethodTrace.enter(86596);
        boolean handled = super.onTouchEvent(event);
        MethodTrace.exit(86596);
        return handled;
    }

    /**
     * Each call adds a new 100dp square HeartFreePraiseView, so hearts from repeated calls can
     * stack until their fades remove them. The size goes to the view's constructor as well as its
     * layout params, because the view uses it to find the centre for its floating dots.
     */
    public void showPraiseHeart(float eventX, float eventY) {
        MethodTrace.enter(86597);
        int praiseViewSize = DisplayUtil.dpToPx(getContext(), 100.0f);
        praiseView = new HeartFreePraiseView(getContext(), praiseViewSize, praiseViewSize);
        RelativeLayout.LayoutParams params = new LayoutParams(praiseViewSize, praiseViewSize);
        params.addRule(CENTER_IN_PARENT);
        praiseView.setLayoutParams(params);
        // Measuring before the view is added makes its onMeasure store the heart image size before
        // startKnockPraiseAnim reads it.
        praiseView.measure(-1, -1);
        container.addView(praiseView);

        praiseView.startKnockPraiseAnim();
        fadeOutAndRemove(praiseView);
        MethodTrace.exit(86597);
    }

    /**
     * Shrinks the view to nothing over 300 ms, starting after an 800 ms delay that matches the
     * heart's 800 ms knock animation, and then removes it.
     */
    private void fadeOutAndRemove(final View view) {
        MethodTrace.enter(86599);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f));
        animator.setStartDelay(800);
        animator.setDuration(300);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(88443);
                // This runs only once the 800 ms delay has passed. A heart shown by a direct
                // showPraiseHeart call therefore blocks double taps only from this point on.
                canPraise = false;
                MethodTrace.exit(88443);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(88445);
                // The flag is restored only if the container still has a child. The faded view is
                // still attached at this point, because its removal is posted below.
                if (container.getChildCount() > 0) {
                    canPraise = true;
                    // Removal is posted to a Handler on the current thread's looper instead of
                    // running inside the animator callback. Any exception is logged and swallowed.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            MethodTrace.enter(87325);
                            view.clearAnimation();
                            try {
                                container.removeView(view);
                            } catch (Exception e) {
                                Log.d(TAG, e.getMessage());
                            }
                            MethodTrace.exit(87325);
                        }
                    });
                }
                MethodTrace.exit(88445);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
        MethodTrace.exit(86599);
    }

}
