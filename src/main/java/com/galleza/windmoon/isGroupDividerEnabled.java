/*
 * Creates an ObjectAnimator that moves a target's PointF property along a Path. On API 21 and
 * later the platform's path-based ofObject overload is used directly. Below that, the animator
 * runs a float from 0 to 1, and a wrapper property maps each value to the point that fraction of
 * the way along the path.
 */
package com.galleza.windmoon;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Build;
import android.util.Property;

public class isGroupDividerEnabled {
    public static <T> ObjectAnimator createPathAnimator(T target, Property<T, PointF> property, Path path) {
        removeOnDestinationChangedListener.enter(26837);
        if (Build.VERSION.SDK_INT >= 21) {
            ObjectAnimator ofObject = ObjectAnimator.ofObject(target, property, null, path);
            removeOnDestinationChangedListener.exit(26837);
            return ofObject;
        }
        // The wrapper takes the PointF property's name, so the fallback animator drives the same
        // named property.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(target, new isShortcutsVisible(property, path), new float[]{0.0f, 1.0f});
        removeOnDestinationChangedListener.exit(26837);
        return ofFloat;
    }

    /** Sets a PointF property to the point at a fraction (0..1) of the path's length. */
    static class isShortcutsVisible<T> extends Property<T, Float> {
        private final Property<T, PointF> property;
        private final android.graphics.PathMeasure pathMeasure;
        private final float pathLength;
        /**
         * Both buffers are reused on every frame, so a receiver that keeps the PointF past set
         * must copy it.
         */
        private final float[] position = new float[2];
        private final PointF pointF = new PointF();
        private float currentFraction;

        isShortcutsVisible(Property<T, PointF> property, Path path) {
            super(Float.class, property.getName());
            this.property = property;
            // Passing false measures the path as drawn, without adding a closing segment back to
            // its start.
            this.pathMeasure = new android.graphics.PathMeasure(path, false);
            this.pathLength = pathMeasure.getLength();
        }

        @Override
        public Float get(T object) {
            // Returns the last fraction that was set instead of reading it from the target.
            return currentFraction;
        }

        @Override
        public void set(T target, Float fraction) {
            currentFraction = fraction;
            // Converts the fraction to a distance along the path; with a length of 200 and a
            // fraction of 0.25, the point is 50 units from the start.
            pathMeasure.getPosTan(pathLength * fraction, position, null);
            pointF.x = position[0];
            pointF.y = position[1];
            property.set(target, pointF);
        }
    }
}
