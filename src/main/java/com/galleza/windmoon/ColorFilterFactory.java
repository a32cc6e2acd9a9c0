/*
 * Builds a tinting ColorFilter from a BlendModeCompat. On Android Q and later it uses
 * BlendModeColorFilter; before that it uses PorterDuffColorFilter. The nested mapper turns the
 * compat mode into the platform mode for the chosen path, and when it returns null the factory
 * returns null instead of a filter.
 */
package com.galleza.windmoon;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

import androidx.core.graphics.BlendModeCompat;

public class ColorFilterFactory {

    public static ColorFilter createColorFilter(int tintColor, BlendModeCompat mode) {
        MethodTracer.methodIn(37785);
        // Example: below Q, MODULATE maps to PorterDuff MULTIPLY, while MULTIPLY itself maps to
        // null, so callers must handle a null filter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            BlendMode blendMode = BlendModeMapper.toBlendMode(mode);
            ColorFilter colorFilter = blendMode != null ? new BlendModeColorFilter(tintColor, blendMode) : null;
            MethodTracer.methodOut(37785);
            return colorFilter;
        } else {
            PorterDuff.Mode blendMode = BlendModeMapper.toPorterDuffMode(mode);
            ColorFilter colorFilter = blendMode != null ? new PorterDuffColorFilter(tintColor, blendMode) : null;
            MethodTracer.methodOut(37785);
            return colorFilter;
        }
    }

    /** BlendModeCompat to the platform's modes; null where a mode has no counterpart. */
    static final class BlendModeMapper {
        static BlendMode toBlendMode(BlendModeCompat mode) {
            // Maps by matching enum name, so each compat name must exist in BlendMode; below Q it
            // returns null without touching BlendMode.
            return mode == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? null : BlendMode.valueOf(mode.name());
        }

        static PorterDuff.Mode toPorterDuffMode(BlendModeCompat mode) {
            if (mode == null) {
                return null;
            }
            switch (mode) {
                case PLUS:
                    return PorterDuff.Mode.ADD;
                case MODULATE:
                    return PorterDuff.Mode.MULTIPLY;
                case MULTIPLY:
                case HARD_LIGHT: case SOFT_LIGHT: case DIFFERENCE: case EXCLUSION: case COLOR_DODGE:
                case COLOR_BURN: case HUE: case SATURATION: case COLOR: case LUMINOSITY:
                    return null;
                default:
                    // The remaining modes share their name with PorterDuff.Mode; valueOf throws
                    // IllegalArgumentException for a name it lacks.
                    return PorterDuff.Mode.valueOf(mode.name());
            }
        }
    }
}
