/*
 * Implements each AnimationCallback event as an empty method, for places that need a callback but
 * no reaction.
 */
package com.galleza.windmoon;

import android.view.View;

public class NoOpAnimationCallback implements AnimationCallback {
    @Override
    public void onAnimationStart2(View view) {
    }

    @Override
    public void onAnimationEnd2(View view) {
    }

    @Override
    public void onAnimationCancel2(View view) {
    }
}
