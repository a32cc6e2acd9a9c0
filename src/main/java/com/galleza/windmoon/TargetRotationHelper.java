/*
 * Applies a new target rotation to a config builder. When the change is a quarter turn, it also
 * swaps the width and height of the stored target resolution so the resolution follows the new
 * orientation.
 */
package com.galleza.windmoon;

import android.util.Size;

public final class TargetRotationHelper {

    public static void updateRotation(
            ConfigProvider.Builder<?, ?, ?> videoEffectHolder, int newRotation) {
        MethodTrace.enter(82586);
        RotationConfig preview = (RotationConfig) videoEffectHolder.getConfig();
        int currentRotation = preview.getTargetRotation(-1);

        // -1 is the default passed to getTargetRotation, so an unset rotation is always replaced.
        if (currentRotation == -1 || currentRotation != newRotation) {
            ((RotationConfig.Builder) videoEffectHolder).setTargetRotation(newRotation);
        }

        // Only a quarter turn swaps the resolution's width and height
        if (currentRotation == -1
                || newRotation == -1
                || currentRotation == newRotation
                || Math.abs(RotationUtil.toDegrees(currentRotation) - RotationUtil.toDegrees(newRotation))
                % 180
                != 90) {
            MethodTrace.exit(82586);
            return;
        }
        // Reached for example from 0° to 270°, since |0 - 270| % 180 = 90; a change from 0° to
        // 180° gives 0 and returns above.
        Size currentResolution = preview.getTargetResolution(null);
        if (currentResolution != null) {
            ((RotationConfig.Builder) videoEffectHolder).setTargetResolution(
                    new Size(currentResolution.getHeight(), currentResolution.getWidth()));
        }
        MethodTrace.exit(82586);
    }
}
