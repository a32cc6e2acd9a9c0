/*
 * A horizontal row of page-indicator dots, one ImageView per page, each centered in a square
 * container 16dp on a side. createIndicators builds the row and marks index 0 as selected.
 * setIndicatorCount hides the trailing dots without rebuilding the row. animateSwitch moves the
 * selected bitmap from one dot to another with scale animations. The two bitmaps are decoded once
 * in the constructor and shared by all dots. The two AnimatorSet fields carry over between calls,
 * so a switch cancels the earlier set if it is still running.
 */
package com.quavatro.ingkee.common.widget.emoji;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.common.R;

import java.util.ArrayList;

public class EmojiIndicatorView extends LinearLayout {

    private Context context;
    /**
     * Read only in the constructor, where it becomes indicatorSizePx; changing it later has no
     * effect.
     */
    private int indicatorSizeDp = 16;
    private int indicatorSizePx;
    private Bitmap selectedBitmap, normalBitmap;
    /**
     * Null until createIndicators runs. Dots are stored in the same order as their containers, so
     * index i is dot i.
     */
    private ArrayList<ImageView> indicatorViews;

    // animation
    private AnimatorSet shrinkAnimator;
    /**
     * Kept between calls so a set that is still running can be cancelled when the next switch
     * starts.
     */
    private AnimatorSet growAnimator;


    public EmojiIndicatorView(Context context) {
        this(context, null);
    }

    public EmojiIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(102911);
        this.context = context;
        setOrientation(HORIZONTAL);
        // The size scales with screen density, e.g. 16dp at density 2.0 is 32px.
        indicatorSizePx = dpToPx(this.context, indicatorSizeDp);

        selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_select);
        normalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.indicator_point_nomal);
        MethodTrace.exit(102911);
    }

    public void createIndicators(int indicatorCount) {
        MethodTrace.enter(102912);
        // A new list is made and the old children are removed, so calling again replaces the dots
        // instead of adding more.
        indicatorViews = new ArrayList<>();
        removeAllViews();
        for (int i = 0; i < indicatorCount; i++) {
            RelativeLayout container = new RelativeLayout(context);
            LayoutParams layoutParams = new LayoutParams(indicatorSizePx, indicatorSizePx);
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ImageView image = new ImageView(context);
            // Only the first dot starts with the selected bitmap; the other dots get the normal
            // one.
            if (i == 0) {
                image.setImageBitmap(selectedBitmap);
                container.addView(image, imageViewLayoutParams);
            } else {
                image.setImageBitmap(normalBitmap);
                container.addView(image, imageViewLayoutParams);
            }
            addView(container, layoutParams);
            indicatorViews.add(image);
        }
        MethodTrace.exit(102912);
    }

    public void setIndicatorCount(int count) {
        MethodTrace.enter(102913);
        // Returns without changes if createIndicators has not run or count is larger than the dots
        // created. With 5 dots, 7 is ignored, while 3 shows dots 0 to 2 and hides dots 3 and 4.
        if (indicatorViews == null || count > indicatorViews.size()) {
            MethodTrace.exit(102913);
            return;
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i >= count) {
                // The container is hidden too, so the square it sits in no longer takes space in
                // the row.
                indicatorViews.get(i).setVisibility(View.GONE);
                ((View) indicatorViews.get(i).getParent()).setVisibility(View.GONE);
            } else {
                indicatorViews.get(i).setVisibility(View.VISIBLE);
                ((View) indicatorViews.get(i).getParent()).setVisibility(View.VISIBLE);
            }
        }
        MethodTrace.exit(102913);
    }

    public void animateSwitch(int oldPosition, int newPosition) {
        MethodTrace.enter(102915);
        boolean hasNotShowing = false;
        // A negative new position falls back to animating index 0 to itself.
        // createIndicators must have run first, and both positions must be below the created
        // count, or the lookups below throw.
        if (newPosition < 0) {
            oldPosition = 0;
            newPosition = 0;
        }
        // A negative old position with a valid new one means no dot has been shown as selected
        // yet. Dot 0 stands in as the shrink target, and the switch happens at once. For example,
        // (-1, 2) sets dot 0 to the normal bitmap and grows dot 2.
        int realOldPosition = oldPosition;
        if (oldPosition < 0) {
            hasNotShowing = true;
            realOldPosition = 0;
        }

        final ImageView shrinkRoot = indicatorViews.get(realOldPosition);
        final ImageView growRoot = indicatorViews.get(newPosition);
        // A final copy is made so the anonymous listener can read the flag.
        final boolean notShowing = hasNotShowing;

        // 缩小动画
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(shrinkRoot, "scaleX", 1.0f, 0.25f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(shrinkRoot, "scaleY", 1.0f, 0.25f);
        if (shrinkAnimator != null && shrinkAnimator.isRunning()) {
            shrinkAnimator.cancel();
            shrinkAnimator = null;
        }
        shrinkAnimator = new AnimatorSet();
        shrinkAnimator.play(animatorX).with(animatorY);
        // Each phase, shrinking and growing, takes 100 ms.
        shrinkAnimator.setDuration(100);


        // 放大动画
        ObjectAnimator growX = ObjectAnimator.ofFloat(growRoot, "scaleX", 0.25f, 1.0f);
        ObjectAnimator growY = ObjectAnimator.ofFloat(growRoot, "scaleY", 0.25f, 1.0f);
        if (growAnimator != null && growAnimator.isRunning()) {
            growAnimator.cancel();
            growAnimator = null;
        }
        growAnimator = new AnimatorSet();
        growAnimator.play(growX).with(growY);
        growAnimator.setDuration(100);


        // This path has no shrink phase: the bitmaps are swapped at once and only the new dot
        // grows back from 0.25.
        if (notShowing) {
            shrinkRoot.setImageBitmap(normalBitmap);
            growRoot.setImageBitmap(selectedBitmap);
            growAnimator.start();
            MethodTrace.exit(102915);
            return;
        }

        // Runs the steps in order: the old dot shrinks to 0.25, then it gets the normal bitmap and
        // returns to full size, and the new dot gets the selected bitmap and grows.
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(90482);
                shrinkRoot.setImageBitmap(normalBitmap);
                // 恢复原始大小动画
                ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(shrinkRoot, "scaleX", 1.0f);
                ObjectAnimator animatorY2 = ObjectAnimator.ofFloat(shrinkRoot, "scaleY", 1.0f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(animatorX2).with(animatorY2);
                animatorSet.start();
                growRoot.setImageBitmap(selectedBitmap);
                growAnimator.start();
                MethodTrace.exit(90482);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };

        // The listener is attached to animatorX only. animatorY plays with it over the same 100
        // ms, so both end together.
        animatorX.addListener(listener);
        shrinkAnimator.start();
        MethodTrace.exit(102915);
    }

    private static int dpToPx(Context context, float valueInDp) {
        MethodTrace.enter(102916);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 16 × 1.5 = 24.0
        // gives 24, and 16 × 1.33 = 21.28, plus 0.5, gives 21.
        int px = (int) (valueInDp * metrics.density + 0.5f);
        MethodTrace.exit(102916);
        return px;
    }
}
