/*
 * Contract for a button whose tint list can be read and set and whose tint blend mode can be set.
 */
package com.galleza.windmoon;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface TintableButton {
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintList(ColorStateList tint);

    void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}
