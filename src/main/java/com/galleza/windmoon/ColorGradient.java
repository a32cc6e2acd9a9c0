/*
 * Interpolates linearly between two colors one RGB channel at a time. The constructor and both
 * setters split each color into cached channel fields, so evaluate only does arithmetic. Alpha is
 * dropped, because evaluate builds its result with Color.rgb, which yields an opaque color.
 */
package com.galleza.windmoon;

import android.graphics.Color;

public class ColorGradient {

    private int startColor;
    private int startRed;
    private int startGreen;
    private int startBlue;
    private int endColor;
    private int endRed;
    private int endGreen;
    private int endBlue;

    public ColorGradient(int startColor, int endColor) {
        MethodTrace.enter(519);
        this.startColor = startColor;
        this.endColor = endColor;
        updateComponents();
        MethodTrace.exit(519);
    }

    public void setStartColor(int startColor) {
        MethodTrace.enter(521);
        this.startColor = startColor;
        updateComponents();
        MethodTrace.exit(521);
    }

    public void setEndColor(int endColor) {
        MethodTrace.enter(523);
        this.endColor = endColor;
        updateComponents();
        MethodTrace.exit(523);
    }

    /**
     * Must run after every change to startColor or endColor; otherwise evaluate keeps mixing the
     * old channels.
     */
    private void updateComponents() {
        MethodTrace.enter(525);
        startRed = Color.red(startColor);
        startBlue = Color.blue(startColor);
        startGreen = Color.green(startColor);

        endRed = Color.red(endColor);
        endBlue = Color.blue(endColor);
        endGreen = Color.green(endColor);
        MethodTrace.exit(525);
    }

    public int evaluate(float fraction) {
        MethodTrace.enter(527);
        // Adding 0.5 before the int cast rounds each channel: start 0, end 255, fraction 0.5 gives
        // 127.5 + 0.5 = 128. Fraction 0 yields the start channel and fraction 1 the end channel.
        int resultRed = (int) (startRed + ((endRed - startRed) * fraction + 0.5));
        int resultGreen = (int) (startGreen + ((endGreen - startGreen) * fraction + 0.5));
        int resultBlue = (int) (startBlue + ((endBlue - startBlue) * fraction + 0.5));
        int rgb = Color.rgb(resultRed, resultGreen, resultBlue);
        MethodTrace.exit(527);
        return rgb;
    }
}
