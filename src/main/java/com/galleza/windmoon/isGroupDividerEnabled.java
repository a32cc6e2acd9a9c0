package com.galleza.windmoon;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.Property;

public class isGroupDividerEnabled {
    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        removeOnDestinationChangedListener.enter(26837);
        // From API 21 a PointF is animated along the path directly. Older versions animate a float
        // from 0 to 1 through a wrapper built from the property and the path.
        if (Build.VERSION.SDK_INT >= 21) {
            ObjectAnimator ofObject = ObjectAnimator.ofObject(target, property, null, path);
            removeOnDestinationChangedListener.exit(26837);
            return ofObject;
        }
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(target, new isShortcutsVisible(property, path), new float[]{0.0f, 1.0f});
        removeOnDestinationChangedListener.exit(26837);
        return ofFloat;
    }
}
