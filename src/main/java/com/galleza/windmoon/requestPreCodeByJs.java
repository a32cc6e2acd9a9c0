/*
 * Builds a quadratic path interpolator from (0,0) to (1,1) with one control point. It chooses the
 * platform class or the androidx compat class by OS version, and each class is reached only
 * through its own nested holder.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.view.animation.Interpolator;

public final class requestPreCodeByJs {
    public static Interpolator createInterpolator(float controlX, float controlY) {
        removeOnDestinationChangedListener.traceEnter(26726);
        Interpolator interpolator;
        // The API 21 class is named only inside init, which this branch reaches only on SDK 21 or
        // later.
        if (Build.VERSION.SDK_INT >= 21) {
            interpolator = init.createPathInterpolator(controlX, controlY);
            removeOnDestinationChangedListener.traceExit(26726);
            return interpolator;
        } else {
            // On releases older than 21, the compat factory builds an equivalent interpolator.
            interpolator = getTotalTimeout.createInterpolator(controlX, controlY);
            removeOnDestinationChangedListener.traceExit(26726);
            return interpolator;
        }
    }

    /** The platform's path interpolator (API 21 and up). */
    private static final class init {
        static Interpolator createPathInterpolator(float controlX, float controlY) {
            return new android.view.animation.PathInterpolator(controlX, controlY);
        }
    }

    /** The support library's path interpolator, for older releases. */
    private static final class getTotalTimeout {
        static Interpolator createInterpolator(float controlX, float controlY) {
            return androidx.core.view.animation.PathInterpolatorCompat.create(controlX, controlY);
        }
    }
}
