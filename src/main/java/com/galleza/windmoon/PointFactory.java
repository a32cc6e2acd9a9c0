package com.galleza.windmoon;

import android.graphics.PointF;
import android.util.Rational;

import androidx.annotation.RestrictTo;

/**
 * Base for factories that map input coordinates elsewhere; subclasses supply the mapping, and the
 * optional aspect ratio is attached to every point made.
 */
public abstract class PointFactory {

    private Rational rational;

    /**
     * Creates a factory without an aspect ratio.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public PointFactory() {
        this(null);
    }

    /**
     * Creates a factory whose points carry the given aspect ratio, which may be null.
     *
     * @param targetAspectRatio the aspect ratio passed to every created point, or null.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    public PointFactory(Rational targetAspectRatio) {
        rational = targetAspectRatio;
    }

    /**
     * Maps the given coordinates through {@link #mapPoint(float, float)} and creates a point
     * at the mapped position with the given radius and this factory's aspect ratio.
     *
     * @param x The x-coordinate of the point to map.
     * @param y The y-coordinate of the point to map.
     */
    public final AspectRatioPoint toCallback(float x, float y, float radius) {
        // Only the center goes through mapPoint; the radius and aspect ratio are passed on as
        // given.
        PointF center = mapPoint(x, y);
        return new AspectRatioPoint(center.x, center.y, radius, rational);
    }

    /**
     * Maps a point to the coordinates used by the created points.
     *
     * @param x The x-coordinate of the point to map.
     * @param y The y-coordinate of the point to map.
     * @return The mapped point.
     */
    @RestrictTo(RestrictTo.Scope.SUBCLASSES)
    protected abstract PointF mapPoint(float x, float y);

    /** A point in the factory's normalized space, with its size and the surface's aspect ratio. */
    public static class AspectRatioPoint {
        private final float x;
        private final float y;
        private final float size;
        private final Rational surfaceAspectRatio;

        AspectRatioPoint(float x, float y, float size, Rational surfaceAspectRatio) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.surfaceAspectRatio = surfaceAspectRatio;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getSize() {
            return size;
        }

        public Rational getSurfaceAspectRatio() {
            return surfaceAspectRatio;
        }
    }
}
