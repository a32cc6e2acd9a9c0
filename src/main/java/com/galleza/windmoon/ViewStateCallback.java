/*
 * Adds view attach and detach notifications to the drawable load callbacks.
 */
package com.galleza.windmoon;

import android.view.View;

public interface ViewStateCallback extends DrawableCallback {
    void onViewAttached(View v);

    void onViewDetached(View v);
}
