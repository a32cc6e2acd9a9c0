/*
 * Watches changes in a view's visible height and shows or hides the first VisibilityTarget found
 * in its view tree: a shrink shows the target and a growth hides it. The first non-negative height
 * becomes the baseline. Changes equal to the status bar height, or smaller than a fixed dimension,
 * are ignored. The view's context must be an Activity, because the constructor casts it.
 */
package com.galleza.windmoon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

public class ViewportHeightTracker {

    private final View view;
    private VisibilityTarget target;
    private final boolean fullscreen;
    private final int threshold;
    /**
     * A value of -1 means no baseline has been recorded yet.
     */
    private int lastHeight;

    public ViewportHeightTracker(View view) {
        TraceLog.enter(91385);
        this.lastHeight = -1;
        this.view = view;
        this.threshold = StatusBarUtils.getStatusBarHeight(view.getContext());
        this.fullscreen = StatusBarUtils.isTranslucentStatus((Activity) view.getContext());
        TraceLog.exit(91385);
    }

    @TargetApi(16)
    public void onHeightChanged(int bottom, int height) {
        TraceLog.enter(91386);
        // With a translucent status bar and fitsSystemWindows, the height passed in is replaced by
        // the height of the window's visible display frame.
        if (fullscreen && Build.VERSION.SDK_INT >= 16 && view.getFitsSystemWindows()) {
            Rect rect = new Rect();
            view.getWindowVisibleDisplayFrame(rect);
            height = rect.bottom - rect.top;
        }

        if (height < 0) {
            TraceLog.exit(91386);
            return;
        }

        if (lastHeight < 0) {
            lastHeight = height;
            TraceLog.exit(91386);
            return;
        }

        int delta = lastHeight - height;
        if (delta == 0) {
            TraceLog.exit(91386);
            return; //no change
        }

        // Example: with a status bar height of 72, a change from 1800 to 1728 is ignored and the
        // baseline stays at 1800.
        if (Math.abs(delta) == threshold) {
            TraceLog.exit(91386);
            return; //ignore status bar
        }

        // height changed
        lastHeight = height;
        VisibilityTarget target = findTarget(view);
        if (target == null) {
            TraceLog.exit(91386);
            return;
        }
        int prompt = DimensionUtils.getFixedDimension(view.getContext());
        //ignore base deviation
        if (Math.abs(delta) < prompt) {
            TraceLog.exit(91386);
            return;
        }

        if (delta > 0) {
            // visible height shrank
            target.show();
        } else if (target.canHide() && !target.isHidden()) {
            // visible height grew
            target.hide();
        }
        TraceLog.exit(91386);
    }

    /**
     * Depth-first search that returns the first match in child order and caches it; if none is
     * found, nothing is cached and the next call searches again.
     */
    private VisibilityTarget findTarget(View root) {
        TraceLog.enter(91387);
        VisibilityTarget exists = this.target;
        if (exists != null) {
            TraceLog.exit(91387);
            return exists;
        }

        if (root instanceof VisibilityTarget) {
            this.target = (VisibilityTarget) root;
            TraceLog.exit(91387);
            return this.target;
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View view = ((ViewGroup) root).getChildAt(i);
                VisibilityTarget result = findTarget(view);
                if (result != null) {
                    this.target = result;
                    TraceLog.exit(91387);
                    return result;
                }
            }
        }
        TraceLog.exit(91387);
        return null;
    }
}
