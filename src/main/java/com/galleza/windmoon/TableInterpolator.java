/*
 * Maps input in [0,1] to output by linear interpolation over evenly spaced table samples.
 */
package com.galleza.windmoon;

import android.view.animation.Interpolator;

abstract class TableInterpolator implements Interpolator {
    private final float values[];
    private final float step;

    public TableInterpolator(float[] values) {
        this.values = values;
        this.step = 1.0f / (values.length - 1);
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1.0f) {
            return 1.0f;
        }
        if (input <= 0f) {
            return 0f;
        }
        // Linear interpolation between the two neighbouring table entries
        int position = Math.min((int) ((values.length - 1) * input), values.length - 2);
        float quantized = values[position];
        // With five values and input 0.6: position 2, fraction (0.6 - 0.5) / 0.25 = 0.4, giving
        // values[2] plus 0.4 of the gap to values[3].
        return quantized + (input - position * step) / step * (values[position
                + 1] - quantized);

    }
}
