package com.galleza.windmoon;

import android.graphics.drawable.Drawable;

/** A view's overlay: drawables drawn over the view (setExclusiveItemChecked wraps the platform's). */
interface saveActionViewStates {
    void addDrawable(Drawable drawable);

    void removeDrawable(Drawable drawable);
}
