/*
 * Keeps a list of MagicIndicator views and forwards page-selected and page-scrolled events to each
 * of them. The constructor builds two animator listeners. The update listener turns an animated
 * float position into a page index and fraction and dispatches them as a scroll. The end listener
 * dispatches page 0 as selected and clears the animator field. The static getOrExtrapolate gives
 * position data for any index and extends the first or last entry's geometry past the list's ends.
 */
package com.galleza.windmoon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * ValueAnimator and its listener interfaces need API level 11, which this annotation declares for
 * the class.
 */
@TargetApi(11)
public class IndicatorPagerHelper {
    private int duration;
    /**
     * The end listener resets this to null once an animation finishes.
     */
    private ValueAnimator animator;
    private Interpolator interpolator;
    /**
     * Both dispatch paths loop over this same list, so every indicator in it receives selected and
     * scrolled events alike.
     */
    private List<MagicIndicator> indicators;
    private Animator.AnimatorListener animatorListener;
    private ValueAnimator.AnimatorUpdateListener updateListener;

    public IndicatorPagerHelper() {
        MethodTracer.enter(91717);
        indicators = new ArrayList<MagicIndicator>();
        duration = 150;
        interpolator = new AccelerateDecelerateInterpolator();
        // This captured reference and IndicatorPagerHelper.this in the update listener both name
        // the helper being built.
        final IndicatorPagerHelper action = this;
        // At the end it reports page 0 as selected and drops the animator reference.
        animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                MethodTracer.enter(91712);
                dispatchPageSelected(action, 0);
                action.animator = null;
                MethodTracer.exit(91712);
            }
        };
        // Splits the animated value into page index and fraction, flooring for negative values.
        // Example: -0.25 gives index -1 and fraction 0.75, not 0 and -0.25.
        updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                MethodTracer.enter(91716);
                float value = (Float) animator.getAnimatedValue();
                // The cast truncates toward zero, so positive values need no correction: 2.4 gives
                // index 2 and fraction 0.4. An exact -1.0 becomes index -2 with fraction 1.0.
                int integerPart = (int) value;
                float floatPart = value - integerPart;
                if (value < 0.0f) {
                    integerPart = integerPart - 1;
                    floatPart = 1.0f + floatPart;
                }
                // Only a fraction is derived, so the pixel offset is always passed as 0.
                dispatchPageScrolled(IndicatorPagerHelper.this, integerPart, floatPart, 0);
                MethodTracer.exit(91716);
            }
        };
        MethodTracer.exit(91717);
    }

    /**
     * Takes the helper explicitly and forwards to its private notify method.
     */
    static void dispatchPageSelected(IndicatorPagerHelper action, int position) {
        MethodTracer.enter(91727);
        action.notifyPageSelected(position);
        MethodTracer.exit(91727);
    }

    /**
     * Forwards all three scroll values unchanged to the helper's private notify method.
     */
    static void dispatchPageScrolled(IndicatorPagerHelper action, int position, float positionOffset, int positionOffsetPixels) {
        MethodTracer.enter(91728);
        action.notifyPageScrolled(position, positionOffset, positionOffsetPixels);
        MethodTracer.exit(91728);
    }

    /**
     * Inside the range, this returns the list element itself. Outside it, it returns a new
     * position shifted by whole lengths from the nearest end. The list must not be empty. Example:
     * index = -2, first mLeft 100 and width 40 give mLeft 20. mTop, mBottom, mContentTop and
     * mContentBottom are copied unchanged.
     */
    public static PositionData getOrExtrapolate(List<PositionData> positions, int index) {
        MethodTracer.enter(91719);
        PositionData target = null;
        // An empty list fails this check for every index, and the later get call then throws.
        if (index >= 0 && index <= positions.size() - 1) {
            target = positions.get(index);
            MethodTracer.exit(91719);
            return target;
        }
        target = new PositionData();
        if (index < 0) {
            PositionData initial = positions.get(0);
            target.mLeft = initial.mLeft + (index * initial.width());
            target.mTop = initial.mTop;
            target.mRight = initial.mRight + (index * initial.width());
            target.mBottom = initial.mBottom;
            target.mContentLeft = initial.mContentLeft + (index * initial.width());
            target.mContentTop = initial.mContentTop;
            target.mContentRight = initial.mContentRight + (index * initial.width());
            target.mContentBottom = initial.mContentBottom;
        } else {
            // Past the end, the last entry's width is the step size, just as the first entry's
            // width is before the start.
            PositionData finalOne = positions.get(positions.size() - 1);
            // Steps past the last element. Example: size 3 and index = 4 give delta 2.
            int delta = index - positions.size() + 1;
            target.mLeft = finalOne.mLeft + (delta * finalOne.width());
            target.mTop = finalOne.mTop;
            target.mRight = finalOne.mRight + (delta * finalOne.width());
            target.mBottom = finalOne.mBottom;
            target.mContentLeft = finalOne.mContentLeft + (delta * finalOne.width());
            target.mContentTop = finalOne.mContentTop;
            target.mContentRight = finalOne.mContentRight + (delta * finalOne.width());
            target.mContentBottom = finalOne.mContentBottom;
        }
        MethodTracer.exit(91719);
        return target;
    }

    private void notifyPageSelected(int position) {
        MethodTracer.enter(91725);
        // Indicators are notified in list order.
        for (MagicIndicator indicator : indicators) {
            indicator.kM(position);
        }
        MethodTracer.exit(91725);
    }

    private void notifyPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        MethodTracer.enter(91726);
        for (MagicIndicator indicator : indicators) {
            // Each indicator gets the same position, offset and pixel offset, with no
            // per-indicator adjustment.
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        MethodTracer.exit(91726);
    }

}
