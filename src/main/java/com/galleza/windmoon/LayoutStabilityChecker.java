/*
 * Inspects the children of a LinearLayoutManager to decide whether its layout is settled.
 * isContiguous measures each child's span along the scroll axis, margins included, sorts the spans
 * by start and checks that they meet with no gaps. hasChangingChild walks each child's view tree
 * for a LayoutTransition that is changing layout, and isLayoutStable combines the two results.
 * Every method pairs MethodTracer.enter with exit on each return path, including before the throw.
 */
package com.galleza.windmoon;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.Arrays;
import java.util.Comparator;

final class LayoutStabilityChecker {
  private LinearLayoutManager layoutManager;
  /**
   * Shared fallback with MATCH_PARENT size and zero margins for children whose params carry no
   * margins, so their spans equal the bare view edges.
   */
  private static final ViewGroup.MarginLayoutParams defaultParams;

  static {
    MethodTracer.enter(29215);
    defaultParams = new ViewGroup.MarginLayoutParams(-1, -1);
    defaultParams.setMargins(0, 0, 0, 0);
    MethodTracer.exit(29215);
  }

  LayoutStabilityChecker(LinearLayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  boolean isLayoutStable() {
    MethodTracer.enter(29198);
    boolean flag = !isContiguous() || layoutManager.getChildCount() <= 1;

    // True only when some descendant has a running layout transition and the children either leave
    // a gap or number at most one.
    boolean result = flag && hasChangingChild();
    MethodTracer.exit(29198);
    return result;
  }

  private boolean isContiguous() {
    MethodTracer.enter(29212);
    int childCount = layoutManager.getChildCount();
    if (childCount == 0) {
      MethodTracer.exit(29212);
      return true;
    }
    boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;

    // Each row holds one child's start and end along the axis: left and right when horizontal, top
    // and bottom when vertical, widened by the matching margins.
    int[][] viewPositions = new int[childCount][2];

    for (int position = 0; position < childCount; ++position) {
      View child = layoutManager.getChildAt(position);
      if (child == null) {
        IllegalStateException e = new IllegalStateException("null view contained in the view hierarchy");
        MethodTracer.exit(29212);
        throw e;
      }

      ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
      ViewGroup.MarginLayoutParams params;

      if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
        params = (ViewGroup.MarginLayoutParams) layoutParams;
      } else {
        //avoid allocating a new params for every child
        params = defaultParams;
      }

      viewPositions[position][0] = horizontal ?
          child.getLeft() - params.leftMargin : child.getTop() - params.topMargin;

      viewPositions[position][1] = horizontal ?
          child.getRight() + params.rightMargin : child.getBottom() + params.bottomMargin;
    }

    Arrays.sort(viewPositions, new Comparator<int[]>() {
      @Override
      public int compare(int[] lhs, int[] rhs) {
        MethodTracer.enter(29190);
        int result = lhs[0] - rhs[0];
        MethodTracer.exit(29190);
        return result;
      }
    });

    // Adjacent spans must meet exactly, with each end equal to the next start. Example: spans
    // [0,100] and [100,250] pass, while [0,100] and [110,250] fail.
    int pos = 1;
    while (pos < childCount) {
      if (viewPositions[pos - 1][1] != viewPositions[pos][0]) {
        MethodTracer.exit(29212);
        return false;
      }
      pos++;
    }

    // total is the extent of the first span only, and the check fails if the first span starts
    // after 0 or the last span ends before total. Example: spans [0,100] and [100,250] give total
    // 100, first start 0 and last end 250, so the method returns true.
    int total = viewPositions[0][1] - viewPositions[0][0];
    if ((viewPositions[0][0] > 0)
        || (viewPositions[childCount - 1][1] < total)) {
      MethodTracer.exit(29212);
      return false;
    }

    MethodTracer.exit(29212);
    return true;
  }

  private boolean hasChangingChild() {
    MethodTracer.enter(29213);
    int childCount = layoutManager.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View child = layoutManager.getChildAt(i);
      if (isViewChangingLayout(child)) {
        MethodTracer.exit(29213);
        return true;
      }
    }
    MethodTracer.exit(29213);
    return false;
  }

  /**
   * Descends depth-first through nested ViewGroups and stops at the first transition that is
   * changing layout; a plain view returns false.
   */
  private static boolean isViewChangingLayout(View view) {
    MethodTracer.enter(29214);
    if (view instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) view;
      LayoutTransition layoutTransition = vg.getLayoutTransition();
      if (layoutTransition != null && layoutTransition.isChangingLayout()) {
        MethodTracer.exit(29214);
        return true;
      }
      int childCount = vg.getChildCount();
      for (int j = 0; j < childCount; j++) {
        View child = vg.getChildAt(j);
        if (isViewChangingLayout(child)) {
          MethodTracer.exit(29214);
          return true;
        }
      }
    }
    MethodTracer.exit(29214);
    return false;
  }
}
