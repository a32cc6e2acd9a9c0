/*
 * Callback interface that reports a view together with a float position.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ViewScrollListener {

    void onScrolled(View view, float position);
}
