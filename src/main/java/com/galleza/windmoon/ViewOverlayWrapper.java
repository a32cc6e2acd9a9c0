/*
 * Implements GroupOverlay by forwarding each add and remove of drawables and views to the overlay
 * of a ViewGroup, which the platform draws above that group's content. Every method brackets its
 * call with a MethodTrace enter and exit pair.
 */
package com.galleza.windmoon;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

class ViewOverlayWrapper implements GroupOverlay {
    
    private final ViewGroupOverlay overlay;
    
    ViewOverlayWrapper(ViewGroup viewGroup) {
        MethodTrace.enter(28520);
        // The overlay is fetched once and reused for every later call.
        this.overlay = viewGroup.getOverlay();
        MethodTrace.exit(28520);
    }

    @Override
    public void addDrawable(Drawable drawable) {
        MethodTrace.enter(28521);
        this.overlay.add(drawable);
        MethodTrace.exit(28521);
    }

    @Override
    public void removeDrawable(Drawable drawable) {
        MethodTrace.enter(28522);
        this.overlay.remove(drawable);
        MethodTrace.exit(28522);
    }

    @Override
    public void addView(View view) {
        MethodTrace.enter(28523);
        this.overlay.add(view);
        MethodTrace.exit(28523);
    }

    @Override
    public void removeView(View view) {
        MethodTrace.enter(28524);
        this.overlay.remove(view);
        MethodTrace.exit(28524);
    }
}
