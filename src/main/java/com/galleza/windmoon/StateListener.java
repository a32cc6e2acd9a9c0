/*
 * Callbacks for a new width and height, dismissal and reset.
 */
package com.galleza.windmoon;

public interface StateListener {

    void onSizeChanged(int width, int height);

    void onDismiss();

    void onReset();
}
