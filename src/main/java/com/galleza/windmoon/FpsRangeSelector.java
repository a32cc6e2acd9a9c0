/*
 * Picks one camera auto-exposure target FPS range at construction and serves it through
 * getFpsRange. Each reported range is first scaled to frames per second when a bound is given in
 * thousandths. The selector then keeps the range whose upper bound is 30 and whose lower bound is
 * lowest, or null if none fits. A static check separately reports whether the camera's hardware
 * level is FULL or LEVEL_3.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;

/**
 * FPS range related compat.
 */
public class FpsRangeSelector implements FpsRangeProvider {

    private final Range<Integer> fpsRange;

    public FpsRangeSelector(CameraCharacteristicsCache characteristics) {
        MethodTrace.enter(36979);
        // The range is chosen once here, so getFpsRange returns the same value for the object's
        // whole life.
        fpsRange = selectBestRange(characteristics.get(
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES));
        MethodTrace.exit(36979);
    }

    static boolean isFullHardwareSupported(CameraCharacteristicsCache characteristics) {
        MethodTrace.enter(36980);
        Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // A missing hardware level key gives null and counts as unsupported, as does every level
        // other than FULL and LEVEL_3.
        boolean supported = level != null && (level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL
                || level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3);
        MethodTrace.exit(36980);
        return supported;
    }

    @Override
    public Range<Integer> getFpsRange() {
        return fpsRange;
    }

    /**
     * Returns null for a null or empty array, and also when no range tops out at 30. Example:
     * [15,30], [24,60], [7,30] gives [7,30].
     */
    private Range<Integer> selectBestRange(Range<Integer>[] ranges) {
        MethodTrace.enter(36981);
        if (ranges == null || ranges.length == 0) {
            MethodTrace.exit(36981);
            return null;
        }

        Range<Integer> bestRange = null;
        for (Range<Integer> range : ranges) {
            Range<Integer> normalized = normalizeRange(range);
            // Ties on the lower bound keep the earlier range, because the comparison is strict.
            if (normalized.getUpper() == 30
                    && (bestRange == null || normalized.getLower() < bestRange.getLower())) {
                bestRange = normalized;
            }
        }
        MethodTrace.exit(36981);
        return bestRange;
    }

    private Range<Integer> normalizeRange(Range<Integer> fpsRange) {
        MethodTrace.enter(36982);
        int fpsUpper = fpsRange.getUpper();
        int fpsLower = fpsRange.getLower();
        // Each bound is scaled on its own: [15000,30000] becomes [15,30], and [15,30000] also
        // becomes [15,30].
        if (fpsRange.getUpper() >= 1000) {
            fpsUpper = fpsRange.getUpper() / 1000;
        }
        if (fpsRange.getLower() >= 1000) {
            fpsLower = fpsRange.getLower() / 1000;
        }
        Range<Integer> range = new Range<>(fpsLower, fpsUpper);
        MethodTrace.exit(36982);
        return range;
    }
}
