/*
 * Single-method callback taking a View; AnimatorHelper's update listener calls it on each
 * animation frame.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ViewClickListener {
    void onViewClicked(View view);
}
