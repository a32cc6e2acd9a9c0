/*
 * Shows a step-by-step guide tip as a popup with a title, a skip button, a next button and a
 * pointer triangle. updateStep fills in the texts for a step and attaches the click listeners, so
 * it must run before the first show. The caller must also supply the parent view and the anchors
 * before calling showAtAnchor. Each dismissal that is not a skip moves to the next step and
 * re-shows the popup at that step's position, until the last step. A preference flag records
 * whether the guide was shown.
 */
package torviNor.beauty.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.galleza.windmoon.PreferenceStore;
import com.galleza.windmoon.MethodTracer;
import com.galleza.windmoon.DisplayUtils;
import com.quavatro.meelivevideo.R;

public class BeautyTipPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View tipView;
    private TextView titleView, jumpButton, nextButton;
    private ImageView triangle;
    private int totalSteps;
    private int currentStep;
    /**
     * Set by the skip button and never cleared, so once the guide is skipped this instance shows
     * no further steps.
     */
    private boolean dismissedByUser;
    private View anchorView;
    private View middleAnchor;
    private View endAnchor;
    private View parentView;

    public BeautyTipPop(Context context) {
        super(context);
        MethodTracer.enter(94232);
        initView(context);
        MethodTracer.exit(94232);
    }

    public BeautyTipPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTracer.enter(94233);
        initView(context);
        MethodTracer.exit(94233);
    }

    private void initView(Context context) {
        MethodTracer.enter(94235);
        this.context = context;
        tipView = LayoutInflater.from(context).inflate(R.layout.layout_beauty_tip, null);
        titleView = tipView.findViewById(R.id.tv_tip_title);
        jumpButton = tipView.findViewById(R.id.tv_tip_jump);
        nextButton = tipView.findViewById(R.id.tv_tip_next);
        triangle = tipView.findViewById(R.id.iv_triangle);

        setContentView(tipView);
        // Because the popup is focusable and outside-touchable with a background set, a touch
        // outside the tip dismisses it. That dismissal counts as a next, not a skip.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MethodTracer.exit(94235);
    }

    public void updateStep(int total, int step) {
        MethodTracer.enter(94239);
        totalSteps = total;
        currentStep = step;
        // Steps 1 and 2 show the skip label with progress, so step 2 of 3 reads (2/3). Every other
        // step is treated as the final one: it moves the triangle to the right edge with a 22 dp
        // margin and clears the skip text.
        if (1 == step) {
            titleView.setText("一键畅享全新美颜预设");
            jumpButton.setText("跳过（" + step + "/" + total + ")");
            nextButton.setText("下一步");
        } else if (2 == step) {
            titleView.setText("原美颜设置保留在此～");
            jumpButton.setText("跳过（" + step + "/" + total + ")");
            nextButton.setText("下一步");
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) triangle.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            params.rightMargin = DisplayUtils.dpToPx(context, 22);
            triangle.setLayoutParams(params);
            titleView.setText("新旧版美颜自由切换～");
            jumpButton.setText("");
            nextButton.setText("开启全新美颜");
        }
        // Listeners are attached only here, so a tip shown without an earlier updateStep has
        // buttons that do nothing.
        jumpButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        MethodTracer.exit(94239);
    }

    @Override
    public void onClick(View v) {
        MethodTracer.enter(94242);
        if (v.getId() == R.id.tv_tip_jump) {
            dismissedByUser = true;
            dismiss();
        } else if (v.getId() == R.id.tv_tip_next) {
            dismiss();
        }
        MethodTracer.exit(94242);
    }

    private void showStepTwo() {
        MethodTracer.enter(94245);
        updateStep(totalSteps, 2);
        if (parentView != null && anchorView != null) {
            measureTip();
            // Offsets count from the bottom-left corner of parentView. The horizontal offset
            // centres the tip on anchorView, plus 3 dp.
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT,
                    anchorView.getLeft() + anchorView.getWidth() / 2 - tipView.getMeasuredWidth() / 2 + DisplayUtils.dpToPx(context, 3),
                    DisplayUtils.dpToPx(context, 102));
        }
        MethodTracer.exit(94245);
    }

    private void showStepThree() {
        MethodTracer.enter(94246);
        updateStep(totalSteps, 3);
        // The tip sits 12 dp from the right edge and 158 dp above the bottom of parentView.
        // endAnchor only decides whether the tip is shown; its position is not read.
        if (parentView != null && endAnchor != null) {
            measureTip();
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.RIGHT,
                    DisplayUtils.dpToPx(context, 12),
                    DisplayUtils.dpToPx(context, 158));
        }
        MethodTracer.exit(94246);
    }

    public void setAnchors(View anchor, View middle, View end) {
        this.anchorView = anchor;
        this.middleAnchor = middle;
        this.endAnchor = end;
    }

    public void setParentView(View parent) {
        this.parentView = parent;
    }

    public void showAtAnchor() {
        MethodTracer.enter(94247);
        // Centres the tip over anchorView. With left 100, width 60 and a measured tip width of 200
        // px, x is 100 + 30 - 100 = 30 px from the left, and the tip sits 102 dp above the bottom.
        if (parentView != null && anchorView != null) {
            measureTip();
            showAtLocation(parentView, Gravity.BOTTOM | Gravity.LEFT, anchorView.getLeft() + anchorView.getWidth() / 2 - tipView.getMeasuredWidth() / 2, DisplayUtils.dpToPx(context, 102));
            MethodTracer.exit(94247);
            return;
        }
        MethodTracer.exit(94247);
    }

    /**
     * The flag defaults to false, so the tip reports as not shown until markTipShown writes true.
     */
    public static boolean hasShownTip(Context context) {
        MethodTracer.enter(94249);
        boolean shown = PreferenceStore.getInstance(context).getBoolean("key_beauty_panel_tip_pop", false);
        MethodTracer.exit(94249);
        return shown;
    }

    public static void markTipShown(Context context) {
        MethodTracer.enter(94250);
        PreferenceStore.getInstance(context).putBoolean("key_beauty_panel_tip_pop", true);
        MethodTracer.exit(94250);
    }

    private void measureTip() {
        MethodTracer.enter(94252);
        // Measures only once, capped at the screen width in both dimensions, so the centring maths
        // has a width before the popup is first laid out. Later calls keep that first measurement.
        if (tipView != null && tipView.getMeasuredWidth() == 0) {
            int width = View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST);
            tipView.measure(width, width);
            MethodTracer.exit(94252);
            return;
        }
        MethodTracer.exit(94252);
    }

    @Override
    public void dismiss() {
        MethodTracer.enter(94254);
        super.dismiss();
        // Advance to the next guide step unless the user skipped the guide
        if (currentStep < totalSteps && !dismissedByUser) {
            if (currentStep == 1) {
                showStepTwo();
            } else {
                showStepThree();
            }
        }
        MethodTracer.exit(94254);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        MethodTracer.enter(94256);
        // Any exception from the platform show is printed and not rethrown.
        try {
            super.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MethodTracer.exit(94256);
    }
}
