/*
 * Callback that receives a view and the x and y coordinates of a touch move on it.
 */
package com.galleza.windmoon;

import android.view.View;

public interface TouchMoveListener {
    void onTouchMove(View view, float x, float y);
}
