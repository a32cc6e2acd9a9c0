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
        SNAppCompatActivity.methodIn(37785);
        // API 29 and newer use BlendModeColorFilter. Older releases fall back to
        // PorterDuffColorFilter.
        if (Build.VERSION.SDK_INT >= 29) {
            BlendMode blendMode = BlendModeMapper.toBlendMode(mode);
            // Null when the mode has no equivalent on this platform level, so callers must handle
            // a null filter.
            ColorFilter colorFilter = blendMode != null ? new BlendModeColorFilter(tintColor, blendMode) : null;
            SNAppCompatActivity.methodOut(37785);
            return colorFilter;
        } else {
            PorterDuff.Mode blendMode = BlendModeMapper.toPorterDuffMode(mode);
            ColorFilter colorFilter = blendMode != null ? new PorterDuffColorFilter(tintColor, blendMode) : null;
            SNAppCompatActivity.methodOut(37785);
            return colorFilter;
        }
    }
}
