/*
 * Computes per-view start delays so that a transition sweeps across the scene root from the side
 * given by gravity. getStartDelay picks the view's start or end position and measures its distance
 * from the chosen edge, plus its sideways offset from the epicenter. It divides that distance by
 * the scene root's width or height, then scales the transition duration by the resulting fraction
 * and divides by ratio.
 */
package com.galleza.windmoon;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

public class GravityPropagation extends androidx.transition.VisibilityPropagation {

  /**
   * Divisor applied to every delay; a larger value shortens all delays in proportion.
   */
  private float ratio = 3.0f;
  private int gravity = Gravity.BOTTOM;

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public long getStartDelay(ViewGroup sceneRoot, Transition transition, androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues) {
        Trace.begin(26889);
        if (startValues == null && endValues == null) {
            Trace.end(26889);
            return 0L;
        }
        Rect epicenter = transition.getEpicenter();
        androidx.transition.TransitionValues providedValues;
        int direction = 1;
        // A view with no end values, or one visible at the start, uses its start position and
        // direction -1, which makes the delay negative.
        if (endValues == null || getViewVisibility(startValues) == 0) {
            providedValues = startValues;
            direction = -1;
        } else {
            providedValues = endValues;
        }
        int startX = getViewX(providedValues);
        int startY = getViewY(providedValues);

        // Scene bounds use screen coordinates with the root's translation added, so they can be
        // compared with the view coordinates read above.
        int[] screenLoc = new int[2];
        sceneRoot.getLocationOnScreen(screenLoc);
        int sceneRootX = screenLoc[0];
        int sceneRootY = screenLoc[1];
        sceneRootX += Math.round(sceneRoot.getTranslationX());
        sceneRootY += Math.round(sceneRoot.getTranslationY());

        int left = sceneRootX;
        int top = sceneRootY;
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int midX;
        int midY;
        if (epicenter != null) {
            midX = epicenter.centerX();
            midY = epicenter.centerY();
        } else {
            // Without an epicenter, the centre of the scene root is used instead.
            midX = (left + right) / 2;
            midY = (top + bottom) / 2;
        }

        int distance = calculateDistance(sceneRoot, startX, startY, midX, midY, left, top, right, bottom);
        float fraction = (float)distance / getOrientedSize(sceneRoot);
        long duration = transition.getDuration();
        // A negative duration means none was set, so 300 ms is used.
        if (duration < 0) {
            duration = 300;
        }

        // With duration 300, direction 1, ratio 3 and fraction 0.5, the delay is 300 / 3 * 0.5 =
        // 50 ms.
        long result = Math.round(duration * direction / ratio * fraction);
        Trace.end(26889);
        return result;

    }

    private int calculateDistance(View view, int viewX, int viewY, int epicenterX, int epicenterY,
                                  int left, int top,
                                  int right, int bottom) {
        Trace.begin(26891);
        int distance = 0;
        int value = gravity;
        // Resolves START and END to LEFT or RIGHT from the view's layout direction; under RTL,
        // START becomes RIGHT and END becomes LEFT.
        final int gravity = (value == Gravity.START
                ? (androidx.core.view.ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
                ? Gravity.RIGHT
                : Gravity.LEFT)
                : value == Gravity.END
                ? (androidx.core.view.ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
                ? Gravity.LEFT
                : Gravity.RIGHT)
                : value);
        // Any gravity not listed leaves distance 0, which gives no delay.
        switch (gravity) {
            case Gravity.BOTTOM:
                // With viewY 400, top 100, epicenterX 200 and viewX 250, this gives 300 + 50 =
                // 350.
                distance = viewY - top + Math.abs(epicenterX - viewX);
                break;
            case Gravity.TOP:
                distance = bottom - viewY + Math.abs(epicenterX - viewX);
                break;
            case Gravity.LEFT:
                distance = right - viewX + Math.abs(epicenterY - viewY);
                break;
            case Gravity.RIGHT:
                distance = viewX - left + Math.abs(epicenterY - viewY);
                break;
            default:
                break;
        }
        Trace.end(26891);
        return distance;
    }

    private int getOrientedSize(ViewGroup view) {
        Trace.begin(26893);
        int size;
        // START and END select width here as well; every other gravity, including TOP and BOTTOM,
        // selects height.
        if (gravity == Gravity.LEFT
                || gravity == Gravity.RIGHT
                || gravity == Gravity.START
                || gravity == Gravity.END) {
            size = view.getWidth();
            Trace.end(26893);
            return size;
        }
        size = view.getHeight();
        Trace.end(26893);
        return size;
    }
}
