package com.galleza.windmoon;

import android.animation.Animator;

import java.util.List;

/**
 * A loading indicator whose bars scale (written from ScaleLoadingIndicator): the five bars' scales,
 * which its animators set, and a refresh after each change.
 */
public abstract class BaseIndicator {
    protected final float[] scales = {1f, 1f, 1f, 1f, 1f};
    private Runnable onRefresh;

    public void setOnRefresh(Runnable onRefresh) {
        this.onRefresh = onRefresh;
    }

    public void refresh() {
        if (onRefresh != null) {
            onRefresh.run();
        }
    }

    public abstract List<Animator> createAnimators();
}
