/*
 * Single-method listener that receives two activities, a source and a target.
 */
package com.galleza.windmoon;

import android.app.Activity;

public interface ActivitySwitchListener {

    void onTransition(Activity from, Activity to);
}
