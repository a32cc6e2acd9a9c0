package com.galleza.windmoon;

import android.view.View;

/**
 * callback of view animation
 *
 */
public interface AnimationCallback {
    /**
     * 当view动画开始
     *
     * @param view 动画目标view
     */
    void onAnimationStart2(View view);

    /**
     * 当view动画结束
     *
     * @param view 动画目标view
     */
    void onAnimationEnd2(View view);

    /**
     * 当view动画取消
     *
     * @param view 动画目标view
     */
    void onAnimationCancel2(View view);
}
