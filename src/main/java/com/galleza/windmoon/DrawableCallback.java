/*
 * Callback pair reporting whether a Drawable load succeeded or failed.
 */
package com.galleza.windmoon;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {

    public void onDrawableLoaded(Drawable c);

    public void onDrawableFailed(Drawable c);
}
