/*
 * Shows one heart image, inflated from a layout, and animates it together with eight small dot
 * images that burst out from the widget's centre. startKnockPraiseAnim runs the heart's bouncing
 * scale and starts a path, a fade and a shrink for each dot. Each path is a quadratic Bezier curve
 * built by animateFloatingPoint with a BezierEvaluator. Dot positions depend on two kinds of
 * state. widgetWidth and widgetHeight are set only by the sized constructor. heartWidth and
 * heartHeight are stored by onMeasure. The view must therefore be measured before the animation
 * starts, or every offset from the centre is zero.
 */
package com.quavatro.ingkee.base.ui.view.heartpraise;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galleza.windmoon.DisplayUtil;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.ui.R;

public class HeartFreePraiseView extends RelativeLayout {

    private static final String TAG;

    static {
        MethodTrace.enter(87205);
        TAG = HeartFreePraiseView.class.getSimpleName();
        MethodTrace.exit(87205);
    }

    private ImageView heartImage;
    /**
     * Set only by the (Context, int, int) constructor. Other constructors leave them 0, which puts
     * the centre of every dot path at the top-left corner.
     */
    private int widgetWidth, widgetHeight;
    /**
     * Heart image size from the most recent measure. Both are 0 before the first one.
     */
    private int heartWidth, heartHeight;

    public HeartFreePraiseView(Context context) {
        super(context);
        MethodTrace.enter(87193);
        initView();
        MethodTrace.exit(87193);
    }

    public HeartFreePraiseView(Context context, int width, int height) {
        super(context);
        MethodTrace.enter(87194);
        widgetWidth = width;
        widgetHeight = height;
        initView();
        MethodTrace.exit(87194);
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(87195);
        initView();
        MethodTrace.exit(87195);
    }

    public HeartFreePraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        MethodTrace.enter(87196);
        initView();
        MethodTrace.exit(87196);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(87198);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure, so the heart image has already been measured as a child.
        heartWidth = heartImage.getMeasuredWidth();
        heartHeight = heartImage.getMeasuredHeight();
        MethodTrace.exit(87198);
    }

    private void initView() {
        MethodTrace.enter(87199);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // attachToRoot is true, so the layout's children go directly into this view and the heart
        // image is looked up among them.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.heart_free_praise_layout, this, true);
        heartImage = layout.findViewById(R.id.img_heart);
        MethodTrace.exit(87199);
    }

    public void startKnockPraiseAnim() {
        MethodTrace.enter(87200);
        Log.i(TAG, "startKnockPraiseAnim: mWidgetWidth---" + widgetWidth + "---mHeartWidth--" + heartWidth );
        if (heartImage == null) {
            MethodTrace.exit(87200);
            return;
        }

        // Seven evenly spaced keyframes over 800 ms, about 133 ms apart. The heart squeezes to
        // 0.6, recovers, swells to 1.5, then settles back to normal size through a smaller 1.1
        // rebound.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.6f, 1.0f, 1.5f, 1.0f, 1.1f, 1.0f);

        ObjectAnimator pvhAnim = ObjectAnimator.ofPropertyValuesHolder(heartImage, holderX, holderY);
        pvhAnim.setDuration(800L);
        pvhAnim.start();

        // Four dots are 7dp and four are 4dp. Each gets a start pair and a control pair, offset
        // from the centre by fractions of the heart's size.
        int pointSize = DisplayUtil.dpToPx(getContext(), 7.0f);
        ImageView TPoint = createPointImage(pointSize, pointSize, R.drawable.parise_t_point);
        // Example: a 300 px widget with a 90 by 84 px heart gives this dot a start pair of (120,
        // 129) and a control pair of (150, 108). animateFloatingPoint ends the curve at the
        // control pair and bends it through the start pair, so the dot leaves the centre (150,
        // 150) and finishes at (150, 108).
        int t_end_x = widgetWidth / 2;
        int t_start_x = t_end_x - heartWidth / 3;
        int t_end_y = widgetHeight / 2;
        int t_start_y = t_end_y - heartHeight / 4;
        int t_control_x = t_end_x;
        int t_control_y = t_end_y - heartHeight / 2;
        animateFloatingPoint(TPoint, t_start_x, t_start_y, t_control_x, t_control_y);

        ImageView LPoint = createPointImage(pointSize, pointSize, R.drawable.parise_l_point);
        int l_end_x = widgetWidth / 2;
        int l_start_x = l_end_x - heartWidth / 3;
        int l_end_y = widgetHeight / 2;
        int l_start_y = l_end_y - heartHeight / 4;
        int l_control_x = l_end_x - heartWidth / 2;
        int l_control_y = l_end_y;

        ImageView BPoint = createPointImage(pointSize, pointSize, R.drawable.parise_b_point);
        int b_end_x = widgetWidth / 2;
        int b_start_x = b_end_x + heartWidth / 3;
        int b_end_y = widgetHeight / 2;
        int b_start_y = b_end_y + heartHeight / 4;
        int b_control_x = b_end_x;
        int b_control_y = b_end_y + heartHeight / 2;

        ImageView RPoint = createPointImage(pointSize, pointSize, R.drawable.parise_r_point);
        int r_end_x = widgetWidth / 2;
        int r_start_x = r_end_x + heartWidth / 3;
        int r_end_y = widgetHeight / 2;
        int r_start_y = r_end_y - heartHeight / 4;
        int r_control_x = r_end_x + heartWidth / 2;
        int r_control_y = r_end_y;

        int smallSize = DisplayUtil.dpToPx(getContext(), 4.0f);
        ImageView LTPoint = createPointImage(smallSize, smallSize, R.drawable.parise_lt_point);
        int lt_end_x = widgetWidth / 2;
        int lt_start_x = lt_end_x - heartWidth / 3;
        int lt_end_y = widgetHeight / 2;
        int lt_start_y = lt_end_y - heartHeight / 2;
        int lt_control_x = lt_end_x - heartWidth / 4;
        int lt_control_y = lt_end_y - heartHeight / 3;

        ImageView LBPoint = createPointImage(smallSize, smallSize, R.drawable.parise_lb_point);
        int lb_end_x = widgetWidth / 2;
        int lb_start_x = lb_end_x - heartWidth / 3;
        int lb_end_y = widgetHeight / 2;
        int lb_start_y = lb_end_y + heartHeight / 4;
        int lb_control_x = lb_end_x - heartWidth / 4;
        int lb_control_y = lb_end_y + heartHeight / 3;

        ImageView RBPoint = createPointImage(smallSize, smallSize, R.drawable.parise_rb_point);
        int rb_end_x = widgetWidth / 2;
        int rb_start_x = rb_end_x + heartWidth / 3;
        int rb_end_y = widgetHeight / 2;
        int rb_start_y = rb_end_y + heartHeight / 4;
        int rb_control_x = rb_end_x + heartWidth / 4;
        int rb_control_y = rb_end_y + heartHeight / 3;

        ImageView RTPoint = createPointImage(smallSize, smallSize, R.drawable.parise_rt_point);
        int rt_end_x = widgetWidth / 2;
        int rt_start_x = rt_end_x + heartWidth / 3;
        int rt_end_y = widgetHeight / 2;
        int rt_start_y = rt_end_y - heartHeight / 2;
        int rt_control_x = rt_end_x + heartWidth / 4;
        int rt_control_y = rt_end_y - heartHeight / 3;

        // All dot animations run at the same time as the heart's scale animation, and each lasts
        // 800 ms.
        animateFloatingPoint(TPoint, t_start_x, t_start_y, t_control_x, t_control_y);
        animateFloatingPoint(LPoint, l_start_x, l_start_y, l_control_x, l_control_y);
        animateFloatingPoint(BPoint, b_start_x, b_start_y, b_control_x, b_control_y);
        animateFloatingPoint(RPoint, r_start_x, r_start_y, r_control_x, r_control_y);
        animateFloatingPoint(LTPoint, lt_start_x, lt_start_y, lt_control_x, lt_control_y);
        animateFloatingPoint(LBPoint, lb_start_x, lb_start_y, lb_control_x, lb_control_y);
        animateFloatingPoint(RBPoint, rb_start_x, rb_start_y, rb_control_x, rb_control_y);
        animateFloatingPoint(RTPoint, rt_start_x, rt_start_y, rt_control_x, rt_control_y);
        MethodTrace.exit(87200);
    }

    /**
     * Inserting at index 0 draws each dot before, and so underneath, the heart and the other
     * existing children. Faded dots stay as children and leave only when this view itself is
     * removed.
     */
    private ImageView createPointImage(int width, int height, int res) {
        MethodTrace.enter(87201);
        ImageView img = new ImageView(getContext());
        img.setImageResource(res);
        RelativeLayout.LayoutParams params = new LayoutParams(width, height);
        img.setLayoutParams(params);
        this.addView(img, 0);
        MethodTrace.exit(87201);
        return img;
    }

    /**
     * The curve runs from the widget centre to (cx, cy), using (sx, sy) as its Bezier middle
     * point. This is because BezierEvaluator receives the start pair as its control point, and the
     * animator's two values are the centre and then (cx, cy).
     */
    private void animateFloatingPoint(final ImageView view, int sx, int sy, int cx, int cy) {
        MethodTrace.enter(87203);
        PointF startP = newPoint(sx, sy);
        BezierEvaluator evaluator = new BezierEvaluator(startP);
        ValueAnimator animator = ValueAnimator.ofObject(evaluator,
                newPoint(widgetWidth / 2, widgetHeight / 2), newPoint(cx, cy));
        animator.setDuration(800);
        // Decelerate makes each dot move fast at first and slow down near the end of its path.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(87213);
                PointF pointF = (PointF) animation.getAnimatedValue();
                // setX and setY place the dot's top-left corner on the curve, not its centre.
                view.setX(pointF.x);
                view.setY(pointF.y);
                MethodTrace.exit(87213);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Fade and shrink start 300 ms in and last 500 ms, so they finish at 800 ms together with
        // the movement.
        ObjectAnimator alphaAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0.f));
        alphaAnim.setStartDelay(300);
        alphaAnim.setDuration(500);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f));
        ObjectAnimator scaleYAnim = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f));
        scaleXAnim.setStartDelay(300);
        scaleXAnim.setDuration(500);
        scaleYAnim.setStartDelay(300);
        scaleYAnim.setDuration(500);

        AnimatorSet animatorSet = new AnimatorSet();
        // The set starts all four animators at once. The start delays set above still apply within
        // the set.
        animatorSet.playTogether(animator, alphaAnim, scaleXAnim, scaleYAnim);
        animatorSet.start();
        MethodTrace.exit(87203);
    }

    /**
     * Quadratic Bezier evaluator using a fixed control point.
     */
    class BezierEvaluator implements TypeEvaluator {
        /**
         * The curve's fixed middle point. A separate evaluator is created for each dot.
         */
        private PointF controlPoint;

        public BezierEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            MethodTrace.enter(86571);
            PointF point = bezierPoint(t, (PointF) startValue, (PointF) endValue);
            MethodTrace.exit(86571);
            return point;
        }

        /**
         * Quadratic Bezier: (1-t)^2 times start, plus 2t(1-t) times control, plus t^2 times end.
         * Example: start (150,150), control (120,129), end (150,108) at t = 0.5 gives weights
         * 0.25, 0.5 and 0.25. That yields x = 37.5 + 60 + 37.5 = 135 and y = 37.5 + 64.5 + 27 =
         * 129.
         */
        public PointF bezierPoint(float t, PointF start, PointF end) {
            MethodTrace.enter(86570);
            float leftTop = (1 - t) * (1 - t);
            float centerLeftTop = 2 * t * (1 - t);
            float rightTop = t * t;

            // Both coordinates are truncated to int before the PointF is built, so dots move in
            // whole pixels.
            int x = (int) (leftTop * start.x + centerLeftTop * controlPoint.x + rightTop * end.x);
            int y = (int) (leftTop * start.y + centerLeftTop * controlPoint.y + rightTop * end.y);

            PointF point = new PointF(x, y);
            MethodTrace.exit(86570);
            return point;
        }
    }

    private PointF newPoint(float x, float y) {
        MethodTrace.enter(87204);
        PointF point = new PointF();
        point.x = x;
        point.y = y;
        MethodTrace.exit(87204);
        return point;
    }
}
