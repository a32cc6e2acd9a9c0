/*
 * Blends two packed ARGB colours by interpolating each channel separately.
 */
package com.galleza.windmoon;

public class setOverflowReserved {
    public static int blendColors(float fraction, int startColor, int endColor) {
        int startAlf = startColor >> 24 & 0xFF;
        int startRed = startColor >> 16 & 0xFF;
        int startGreen = startColor >> 8 & 0xFF;
        int startB = startColor & 0xFF;
        int endAlf = endColor >> 24 & 0xFF;
        int endRed = endColor >> 16 & 0xFF;
        int endGreen = endColor >> 8 & 0xFF;
        int endBlue = endColor & 0xFF;
        // Each channel is start plus (end minus start) times fraction, truncated toward zero. For
        // example, fraction 0.5 from 0xFF000000 to 0xFFFFFFFF gives 0xFF7F7F7F. Every channel
        // stays in 0..255 only for fractions in 0..1.
        return (((((startAlf + ((int) (((float) (endAlf - startAlf)) * fraction))) << 24) | ((startRed + ((int) (((float) (endRed - startRed)) * fraction))) << 16)) | ((startGreen + ((int) (((float) (endGreen - startGreen)) * fraction))) << 8)) | (startB + ((int) (fraction * ((float) (endBlue - startB))))));
    }
}
