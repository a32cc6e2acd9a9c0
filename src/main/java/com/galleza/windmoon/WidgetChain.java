/*
 * Walks a chain of ConstraintWidgets along one orientation, starting from the head passed in, and
 * gathers the counts, weight totals and links used to lay that chain out. The constructor only
 * stores its arguments. run calls buildChain once; it follows mutual anchor links from widget to
 * widget, rebuilds each widget's per-orientation MediaBrowserCompat and INotificationSideChannel
 * links, and fills the protected fields. Those fields hold meaningful values only after run.
 */
package com.galleza.windmoon;

import androidx.constraintlayout.solver.widgets.ConstraintAnchor;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

public class WidgetChain {
    protected boolean allMatch;
    protected boolean hasNegativeMatch;
    protected boolean hasPositiveMatch;
    protected ConstraintWidget head;
    protected ConstraintWidget lastWidget;
    protected ConstraintWidget lastNotGone;
    protected ConstraintWidget previous;
    protected int chainSize;
    protected int matchCount;
    protected ConstraintWidget first;
    protected ConstraintWidget firstVisible;
    protected float totalWeight = 0.0f;
    private boolean built;
    private boolean isRtl = false;
    protected ConstraintWidget chainStart;
    protected ArrayList<ConstraintWidget> matchWidgets;
    private int orientation;

    /**
     * The third argument is stored as isRtl and affects only orientation 0.
     */
    public WidgetChain(ConstraintWidget widget, int orientation, boolean done) {
        this.head = widget;
        this.orientation = orientation;
        this.isRtl = done;
    }

    /**
     * True when cancelAll() is not 8, the cancel entry is MATCH_CONSTRAINT and the search entry is
     * 0 or 3; unlike the test in buildChain, 2 does not qualify here.
     */
    private static boolean isMatchConstrained(ConstraintWidget widget, int orientation) {
        MethodTrace.enter(83591);
        boolean matchConstrained = widget.cancelAll() != 8 && widget.cancel[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (widget.search[orientation] == 0 || widget.search[orientation] == 3);
        MethodTrace.exit(83591);
        return matchConstrained;
    }

    private void buildChain() {
        MethodTrace.enter(83598);
        // Anchors are paired per orientation. The walk follows index 2*o+1 from the current widget
        // and checks index 2*o on the next one; for example, orientation 1 uses 3 and 2.
        int widgetOrientation = this.orientation * 2;
        ConstraintWidget widget = this.head;
        boolean done = false;
        ConstraintWidget lastNonDependent = widget;
        while (!done) {
            this.chainSize++;
            // Both links are cleared on every visited widget before being rebuilt below, so a
            // widget that no longer qualifies is left with null.
            widget.MediaBrowserCompat[this.orientation] = null;
            widget.INotificationSideChannel[this.orientation] = null;
            if (widget.cancelAll() != 8) {
                if (this.chainStart == null) {
                    this.chainStart = widget;
                }
                this.lastNotGone = widget;
                if (widget.cancel[this.orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && (widget.search[this.orientation] == 0 || widget.search[this.orientation] == 3 || widget.search[this.orientation] == 2)) {
                    this.matchCount++;
                    // Only positive weights add to totalWeight. For example, weights 2, -1 and 0.5
                    // give 2.5. The -1 still sets hasNegativeMatch if isMatchConstrained holds,
                    // and a weight of exactly 0 counts as positive.
                    float weight = widget.MediaBrowserCompat$ConnectionCallback$ConnectionCallbackInternal[this.orientation];
                    if (weight > 0.0f) {
                        this.totalWeight += widget.MediaBrowserCompat$ConnectionCallback$ConnectionCallbackInternal[this.orientation];
                    }
                    if (isMatchConstrained(widget, this.orientation)) {
                        if (weight < 0.0f) {
                            this.hasNegativeMatch = true;
                        } else {
                            this.hasPositiveMatch = true;
                        }
                        if (this.matchWidgets == null) {
                            this.matchWidgets = new ArrayList<>();
                        }
                        this.matchWidgets.add(widget);
                    }
                    if (this.first == null) {
                        this.first = widget;
                    }
                    if (this.previous != null) {
                        this.previous.INotificationSideChannel[this.orientation] = widget;
                    }
                    this.previous = widget;
                }
            }
            // This is skipped on the first pass, where lastNonDependent is still the head, so the
            // head never links to itself.
            if (lastNonDependent != widget) {
                lastNonDependent.MediaBrowserCompat[this.orientation] = widget;
            }
            ConstraintWidget lastMetDependent = null;
            ConstraintAnchor target = widget.notify[widgetOrientation + 1].XI;
            if (target != null) {
                ConstraintWidget temp = target.K0$XI;
                // The walk continues only when the next widget's opposite anchor points back to
                // this one; a one-way link ends the chain here.
                if (temp.notify[widgetOrientation].XI != null && temp.notify[widgetOrientation].XI.K0$XI == widget) {
                    lastMetDependent = temp;
                } else {
                    lastMetDependent = null;
                }
            }
            if (lastMetDependent == null) {
                lastMetDependent = widget;
                done = true;
            }
            lastNonDependent = widget;
            widget = lastMetDependent;
        }
        this.lastWidget = widget;
        // With orientation 0 and isRtl set, firstVisible becomes the last widget reached instead
        // of the head.
        if (this.orientation == 0 && this.isRtl) {
            this.firstVisible = this.lastWidget;
        } else {
            this.firstVisible = this.head;
        }
        this.allMatch = this.hasPositiveMatch && this.hasNegativeMatch;
        MethodTrace.exit(83598);
    }

    public void run() {
        MethodTrace.enter(83604);
        if (!this.built) {
            buildChain();
        }
        // The flag turns later calls into no-ops. Building twice would double chainSize,
        // matchCount and totalWeight and add duplicates to matchWidgets.
        this.built = true;
        MethodTrace.exit(83604);
    }
}
