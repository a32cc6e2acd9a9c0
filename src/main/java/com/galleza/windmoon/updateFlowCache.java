/*
 * Tracks a drag position against an extent and a scaled copy of that extent. beginTouch marks the
 * state active, records the start position and seeds the last touch point. Each moveTouch turns
 * the new point into a delta from the previous one and passes it to applyDelta, which stores it
 * with the vertical part damped by scaleLimit. Callers push positions through updatePosition, and
 * the boolean queries compare position and previousPosition with zero, the anchor, the extent, the
 * scaled extent or an override.
 */
package com.galleza.windmoon;

import android.graphics.PointF;

public class updateFlowCache {
    private boolean active;
    private float scale;
    private float scaleLimit;
    private float lastY;
    private float lastX;
    private PointF lastPoint;
    private int position;
    private int previousPosition;
    private int startPosition;
    private int anchorPosition;
    private int extent;
    /**
     * Kept as extent times scale, truncated to int, by setScale and setBaseExtent; setExtent sets
     * it directly.
     */
    protected int scaledExtent;
    private int overrideExtent;

    public updateFlowCache() {
        removeOnDestinationChangedListener.enter(86759);
        scaledExtent = 0;
        scale = 1.2f;
        scaleLimit = 1.7f;
        active = false;
        lastPoint = new PointF();
        position = 0;
        previousPosition = 0;
        startPosition = 0;
        anchorPosition = 0;
        // A negative override means none is set, so getEffectiveExtent falls back to extent.
        overrideExtent = -1;
        removeOnDestinationChangedListener.exit(86759);
    }

    public boolean isActive() {
        return active;
    }

    public float getScaleLimit() {
        return scaleLimit;
    }

    public void setScaleLimit(float f) {
        scaleLimit = f;
    }

    public void deactivate() {
        active = false;
    }

    public void setAnchor() {
        anchorPosition = position;
    }

    public boolean isPastAnchor() {
        return position >= anchorPosition;
    }

    protected void applyDelta(float x, float y, float dx, float dy) {
        removeOnDestinationChangedListener.enter(86761);
        // Only the deltas are used: dx is stored as is and dy is divided by scaleLimit, so with
        // the default 1.7 a dy of 17 is stored as 10.
        setLastPoint(dx, dy / scaleLimit);
        removeOnDestinationChangedListener.exit(86761);
    }

    public void setScale(float scale) {
        this.scale = scale;
        scaledExtent = (int) (extent * scale);
    }

    public float getScale() {
        return scale;
    }

    public int getScaledExtent() {
        return scaledExtent;
    }

    public void setExtent(int i) {
        // Derives scale as the current extent divided by i and stores i as scaledExtent unchanged;
        // with extent 100 and i 200 scale becomes 0.5, and a later setBaseExtent(100) recomputes
        // scaledExtent as 50. An i of 0 gives an infinite or NaN scale.
        scale = (extent * 1.0f) / i;
        scaledExtent = i;
    }

    public void beginTouch(float x, float y) {
        removeOnDestinationChangedListener.enter(86802);
        active = true;
        startPosition = position;
        // Seeding lastPoint makes the first moveTouch delta relative to the touch-down point.
        lastPoint.set(x, y);
        removeOnDestinationChangedListener.exit(86802);
    }

    public final void moveTouch(float x, float y) {
        removeOnDestinationChangedListener.enter(86803);
        applyDelta(x, y, x - lastPoint.x, y - lastPoint.y);
        lastPoint.set(x, y);
        removeOnDestinationChangedListener.exit(86803);
    }

    protected void setLastPoint(float x, float y) {
        lastX = x;
        lastY = y;
    }

    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public int getPosition() {
        return position;
    }

    public final void updatePosition(int i) {
        removeOnDestinationChangedListener.enter(86804);
        // previousPosition is saved first so the hook and the transition queries can compare old
        // and new values; the hook receives the new value, then the old one.
        previousPosition = position;
        position = i;
        onPositionChanged(i, previousPosition);
        removeOnDestinationChangedListener.exit(86804);
    }

    public void setBaseExtent(int i) {
        removeOnDestinationChangedListener.enter(86805);
        this.extent = i;
        updateScaledExtent();
        removeOnDestinationChangedListener.exit(86805);
    }

    protected void updateScaledExtent() {
        scaledExtent = (int) ((float) extent * scale);
    }

    /**
     * Copies only position, previousPosition and extent; scale, scaledExtent, anchor, override and
     * touch state keep their values, and scaledExtent is not recomputed.
     */
    public void copyFrom(updateFlowCache updateFlowCache) {
        position = updateFlowCache.position;
        previousPosition = updateFlowCache.previousPosition;
        extent = updateFlowCache.extent;
    }

    protected void onPositionChanged(int i, int i2) {
    }

    public boolean isPositionPositive() {
        return position > 0;
    }

    public boolean isStartingMove() {
        removeOnDestinationChangedListener.enter(86806);
        // True only for the update that moves from exactly 0 to a positive value, e.g. 0 to 5, not
        // 3 to 5.
        boolean z = previousPosition == 0 && isPositionPositive();
        removeOnDestinationChangedListener.exit(86806);
        return z;
    }

    public boolean isLeavingStart() {
        removeOnDestinationChangedListener.enter(86807);
        boolean z = previousPosition != 0 && isAtOrigin();
        removeOnDestinationChangedListener.exit(86807);
        return z;
    }

    public boolean reachedScaledExtent() {
        removeOnDestinationChangedListener.enter(86808);
        boolean z = position >= getScaledExtent();
        removeOnDestinationChangedListener.exit(86808);
        return z;
    }

    public boolean hasChangedFromStart() {
        return position != startPosition;
    }

    public boolean isAtOrigin() {
        return position == 0;
    }

    public boolean isEnteringExtent() {
        removeOnDestinationChangedListener.enter(86809);
        // True only on the update that crosses the scaled extent upward, e.g. 110 to 125 with a
        // scaled extent of 120; staying above it gives false.
        boolean z = previousPosition < getScaledExtent() && position >= getScaledExtent();
        removeOnDestinationChangedListener.exit(86809);
        return z;
    }

    public boolean crossedExtent() {
        return previousPosition < extent && position >= extent;
    }

    public boolean isBeyondOverride() {
        removeOnDestinationChangedListener.enter(86810);
        // Strict comparison: a position equal to the effective extent is not beyond it.
        boolean z = position > getEffectiveExtent();
        removeOnDestinationChangedListener.exit(86810);
        return z;
    }

    public void setOverrideExtent(int limit) {
        overrideExtent = limit;
    }

    public int getEffectiveExtent() {
        return overrideExtent < 0 ? extent : overrideExtent;
    }

    public boolean isAtPosition(int pos) {
        return position == pos;
    }

    public float getRatio() {
        // A zero extent yields 0 instead of dividing; otherwise position 50 over extent 200 gives
        // 0.25, and values above 1 are possible.
        return extent == 0 ? 0.0f : (position * 1.0f) / extent;
    }

    public boolean isNegative(int start) {
        return start < 0;
    }
}
