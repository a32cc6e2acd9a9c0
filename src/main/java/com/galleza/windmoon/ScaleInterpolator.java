/*
 * Pairs an accelerate curve with a decelerate curve and derives a scale from them. fromId maps 0
 * to the shared ACCELERATE_DECELERATE instance and 1 to LINEAR. LinearType returns its input
 * unchanged for both curves and keeps the default scale of 1. AccelerateDecelerateInterpolatorType
 * delegates to Android's interpolators with a factor of 3 by default and computes its scale from
 * both curves.
 */
package com.galleza.windmoon;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 提供加速/减速两条插值曲线, 以及由它们得出的缩放比例.
 */
public abstract class ScaleInterpolator {
    /**
     * 线性的插值器
     */
    public static final ScaleInterpolator LINEAR = new LinearType();

    /**
     * 加速/减速插值器, 因子为 3
     */
    public static final ScaleInterpolator ACCELERATE_DECELERATE = new AccelerateDecelerateInterpolatorType();

    public static ScaleInterpolator fromId(int id) {
        switch (id) {
            case 0:
                return ACCELERATE_DECELERATE;
            case 1:
                return LINEAR;
            default:
                // Any id other than 0 or 1 throws IllegalArgumentException.
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    /**
     * 加速曲线
     */
    public abstract float accelerate(float input);

    /**
     * 减速曲线
     */
    public abstract float decelerate(float input);

    /**
     * 缩放比例, 默认为 1.0
     */
    public float getScale(float input) {
        return 1.0f;
    }

    /**
     * 不进行缩放, 加速和减速都是线性的.
     */
    public static class LinearType extends ScaleInterpolator {
        @Override
        public float accelerate(float input) {
            return input;
        }

        @Override
        public float decelerate(float input) {
            return input;
        }
    }

    /**
     * 用 AccelerateInterpolator 和 DecelerateInterpolator 计算加速/减速, 并据此得出缩放比例.
     */
    public static class AccelerateDecelerateInterpolatorType extends ScaleInterpolator {
        private final Interpolator accelerateInterpolator;
        private final Interpolator decelerateInterpolator;

        public AccelerateDecelerateInterpolatorType() {
            this(3);
        }

        public AccelerateDecelerateInterpolatorType(float factor) {
            AppHooks.enter(92622);
            // With factor f, Android's AccelerateInterpolator computes input^(2f) and
            // DecelerateInterpolator computes 1 - (1 - input)^(2f).
            accelerateInterpolator = new AccelerateInterpolator(factor);
            decelerateInterpolator = new DecelerateInterpolator(factor);
            AppHooks.exit(92622);
        }

        @Override
        public float accelerate(float input) {
            AppHooks.enter(92623);
            float input2 = accelerateInterpolator.getInterpolation(input);
            AppHooks.exit(92623);
            return input2;
        }

        @Override
        public float decelerate(float input) {
            AppHooks.enter(92624);
            float decelerate = decelerateInterpolator.getInterpolation(input);
            AppHooks.exit(92624);
            return decelerate;
        }

        @Override
        public float getScale(float input) {
            AppHooks.enter(92625);
            float accelerate = accelerate(input);
            float decelerate = decelerate(input);
            // For factor 3 and input 0.5, accelerate is 0.015625 and decelerate is 0.984375, so
            // the denominator is 1.96875 and the scale is about 0.508. Inputs 0 and 1 both give 1.
            // Between 0 and 1 decelerate never falls below accelerate, so the scale stays at or
            // below 1.
            float scale = 1.0f / (1.0f - accelerate + decelerate);
            AppHooks.exit(92625);
            return scale;
        }
    }
}
