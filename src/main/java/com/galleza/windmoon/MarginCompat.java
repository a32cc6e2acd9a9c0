/*
 * Reads and writes the start and end margins of layout params. It uses the direction-aware
 * platform methods from API 17 (JELLY_BEAN_MR1) and falls back to the left and right fields on
 * older versions.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.view.ViewGroup;

public final class MarginCompat {

    public static int getMarginStart(ViewGroup.MarginLayoutParams layoutParams) {
        Tracer.enter(50165);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int marginStart = layoutParams.getMarginStart();
            Tracer.exit(50165);
            return marginStart;
        } else {
            // Before API 17, start is read as left, as in a left-to-right layout. setMarginStart
            // writes the same field, so get and set stay paired.
            int i = layoutParams.leftMargin;
            Tracer.exit(50165);
            return i;
        }
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams layoutParams) {
        Tracer.enter(50166);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int marginEnd = layoutParams.getMarginEnd();
            Tracer.exit(50166);
            return marginEnd;
        } else {
            // On older versions, end maps to the right margin, matching setMarginEnd.
            int i = layoutParams.rightMargin;
            Tracer.exit(50166);
            return i;
        }
    }

    public static void setMarginStart(ViewGroup.MarginLayoutParams layoutParams, int marginStart) {
        Tracer.enter(50167);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(marginStart);
            Tracer.exit(50167);
        } else {
            layoutParams.leftMargin = marginStart;
            Tracer.exit(50167);
        }
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams layoutParams, int marginEnd) {
        Tracer.enter(50168);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginEnd(marginEnd);
            Tracer.exit(50168);
        } else {
            layoutParams.rightMargin = marginEnd;
            Tracer.exit(50168);
        }
    }

    public static void resolveDirection(ViewGroup.MarginLayoutParams layoutParams, int layoutDirection) {
        Tracer.enter(50172);
        // Only API 17 and later resolve start and end against the given direction; on older
        // versions this call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.resolveLayoutDirection(layoutDirection);
            Tracer.exit(50172);
            return;
        }
        Tracer.exit(50172);
    }
}
