/*
 * Adapts a host View's ViewOverlay to the saveActionViewStates interface, passing each added or
 * removed drawable straight to the overlay.
 */
package com.galleza.windmoon;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOverlay;

/**
 * {@link ViewOverlay} wrapper class.
 */
class setExclusiveItemChecked implements saveActionViewStates {

    private final ViewOverlay overlay;

    setExclusiveItemChecked(View host) {
        removeOnDestinationChangedListener.enter(28654);
        // The overlay is fetched once here, so host must be non-null and the same overlay serves
        // every later call.
        overlay = host.getOverlay();
        removeOnDestinationChangedListener.exit(28654);
    }

    @Override
    public void addDrawable(Drawable drawable) {
        removeOnDestinationChangedListener.enter(28655);
        overlay.add(drawable);
        removeOnDestinationChangedListener.exit(28655);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        removeOnDestinationChangedListener.enter(28656);
        overlay.remove(drawable);
        removeOnDestinationChangedListener.exit(28656);
    }

}
