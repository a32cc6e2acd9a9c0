package com.galleza.windmoon;

/**
 * A panel under the keyboard that follows the visible height of its window: shown when the
 * visible height shrinks (the keyboard comes up), hidden again when it grows back.
 */
public interface VisibilityTarget {
    void show();

    void hide();

    boolean canHide();

    boolean isHidden();
}
