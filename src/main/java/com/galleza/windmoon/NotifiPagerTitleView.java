/*
 * Blends linearly between a normal color and a selected color, one channel at a time. The
 * constructor and both setters store a color and then call parseColors, which caches the red,
 * green and blue of each color, so blendColor only does arithmetic. Alpha is not carried over, and
 * blendColor always returns an opaque color through Color.rgb.
 */
package com.galleza.windmoon;

import android.graphics.Color;

/**
 * 在普通颜色和选中颜色之间按比例过渡
 */
public class NotifiPagerTitleView {

    private int normalColor;
    private int selectedColor;

    /**
     * Each channel holds 0 to 255. parseColors must run after any change to normalColor or
     * selectedColor, or blendColor uses stale values.
     */
    private int normalRed, normalGreen, normalBlue;
    private int selectedRed, selectedGreen, selectedBlue;

    public NotifiPagerTitleView(int normalColor, int selectedColor) {
        MethodTracer.enter(93743);
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        parseColors();
        MethodTracer.exit(93743);
    }

    public void setNormalColor(int normalColor) {
        MethodTracer.enter(93744);
        this.normalColor = normalColor;
        parseColors();
        MethodTracer.exit(93744);
    }

    public void setSelectedColor(int selectedColor) {
        MethodTracer.enter(93745);
        this.selectedColor = selectedColor;
        parseColors();
        MethodTracer.exit(93745);
    }

    private void parseColors() {
        MethodTracer.enter(93746);
        normalRed = Color.red(normalColor);
        normalBlue= Color.blue(normalColor);
        normalGreen = Color.green(normalColor);

        selectedRed = Color.red(selectedColor);
        selectedBlue = Color.blue(selectedColor);
        selectedGreen = Color.green(selectedColor);
        MethodTracer.exit(93746);
    }

    public int blendColor(float position){
        MethodTracer.enter(93747);
        // Adding 0.5 before the int cast rounds the result. For example, normal red 0, selected
        // 255 and position 0.5 give (int)(0 + 127.5 + 0.5) = 128. Position 0 gives the normal
        // channel and position 1 gives the selected one.
        int red = (int) (normalRed + ((selectedRed - normalRed) * position + 0.5));
        int green = (int) (normalGreen + ((selectedGreen - normalGreen) * position + 0.5));
        int blue = (int) (normalBlue + ((selectedBlue- normalBlue) * position + 0.5));
        int color = Color.rgb(red, green, blue);
        MethodTracer.exit(93747);
        return color;
    }

}
