/*
 * Blends two ARGB colors by moving each 8-bit channel linearly by the fraction vel, so 0 gives
 * startColor and 1 gives endColor.
 */
package com.galleza.windmoon;

public class ColorBlender {
    public static int blendColor(float vel, int startColor, int endColor) {
        int startAlpha = (startColor >> 24) & 255;
        int startRed = (startColor >> 16) & 255;
        int startGreen = (startColor >> 8) & 255;
        int startBlue = startColor & 255;
        // The cast truncates toward zero: alpha going from 0 to 255 at vel 0.5 gives 0 + (int)
        // 127.5 = 127.
        int alpha = startAlpha + (int) ((((endColor >> 24) & 255) - startAlpha) * vel);
        int red = startRed + (int) ((((endColor >> 16) & 255) - startRed) * vel);
        int green = startGreen + (int) ((((endColor >> 8) & 255) - startGreen) * vel);
        int blue = startBlue + (int) (vel * ((endColor & 255) - startBlue));
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }
}
