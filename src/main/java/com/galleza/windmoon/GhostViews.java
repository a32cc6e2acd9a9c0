/*
 * Adds and removes a ghost of a view inside a view group, choosing the implementation by platform
 * level: exactly API 28 goes through PlatformGhostViews and every other level goes through
 * GhostViewPort.
 */
package com.galleza.windmoon;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.GhostViewPort;

public class GhostViews {

    public static GhostOverlay addGhost(View view,
                                        ViewGroup viewGroup, Matrix matrix) {
        removeOnDestinationChangedListener.kM(26786);
        // Only API 28 itself takes this branch; levels both above and below it use GhostViewPort.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            GhostOverlay T = PlatformGhostViews.addGhost(view, viewGroup, matrix);
            removeOnDestinationChangedListener.K0$XI(26786);
            return T;
        } else {
            GhostOverlay o = GhostViewPort.XI(view, viewGroup, matrix);
            removeOnDestinationChangedListener.K0$XI(26786);
            return o;
        }
    }

    /**
     * Takes the same branch as addGhost, so a ghost is removed by the same implementation that
     * added it.
     */
    public static void removeGhost(View view) {
        removeOnDestinationChangedListener.kM(26787);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            PlatformGhostViews.removeGhost(view);
        } else {
            GhostViewPort.K0(view);
        }
        removeOnDestinationChangedListener.K0$XI(26787);
    }

}
