package com.galleza.windmoon;

import android.view.View;

/** A view group's overlay, which also takes views (ViewOverlayWrapper wraps the platform's). */
interface GroupOverlay extends saveActionViewStates {
    void addView(View view);

    void removeView(View view);
}
