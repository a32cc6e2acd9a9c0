/*
 * Holds one View reference, fixed at construction and not exposed by any method.
 */
package com.galleza.windmoon;

import android.view.View;

public class ViewWrapper {
    private final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
