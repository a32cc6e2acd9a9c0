package com.galleza.windmoon;

import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Interpolator of NewBeautyTab's height animation; its caller only constructs it. It is the
 * ValueAnimator default curve (accelerate, then decelerate).
 */
public class AnimInterpolator extends AccelerateDecelerateInterpolator {
}
