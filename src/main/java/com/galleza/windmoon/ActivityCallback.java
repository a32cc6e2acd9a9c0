/*
 * Single-method callback that receives an Activity; implementers decide what to do with it.
 */
package com.galleza.windmoon;

import android.app.Activity;

public interface ActivityCallback {

    void onActivityVisible(Activity activity);
}
