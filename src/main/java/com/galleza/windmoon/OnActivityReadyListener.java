package com.galleza.windmoon;

import android.app.Activity;

/**
 * Callback that receives an {@link Activity}.
 */
public interface OnActivityReadyListener {

    /**
     * Single abstract method, so a lambda can implement it.
     */
    void onActivityReady(Activity activity);

}
