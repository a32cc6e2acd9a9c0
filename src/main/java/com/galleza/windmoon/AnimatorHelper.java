/*
 * Wraps a view's ViewPropertyAnimator in a chainable builder. Each setter looks the view up
 * through the weak reference, forwards the value to view.animate() and returns the helper.
 * withListener routes start, end and cancel events to an AnimationCallback. From Jelly Bean up the
 * callback is attached directly. Below that, the callback is kept in a view tag and a
 * ViewAnimationDispatcher sits in between; it runs the one-shot startAction and endAction and
 * switches the view to a hardware layer and back to layerType. setListener replaces the animator's
 * listener, so a later withListener call replaces the earlier one.
 */
package com.galleza.windmoon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * helper for view animation
 */
public final class AnimatorHelper {
    /** view tag key under which the user's {@link AnimationCallback} is stored */
    private static final int LISTENER_TAG_ID = 2113929216;

    /**
     * Held weakly so the helper never keeps the view alive. Once the view is collected, every
     * method does nothing, and getDuration returns 0.
     */
    private WeakReference<View> viewRef;
    /**
     * Run at most once by ViewAnimationDispatcher when the next animation starts, then set back to
     * null. Only the dispatcher reads it, so it takes effect only on the pre-Jelly Bean path.
     */
    Runnable startAction = null;
    /**
     * Run at most once by ViewAnimationDispatcher when the animation ends, then set back to null.
     * Like startAction, it is read only on the pre-Jelly Bean path.
     */
    Runnable endAction = null;
    /**
     * Layer type restored on the view when an animation ends; -1 means none. While it is 0 or
     * more, the dispatcher puts the view on a hardware layer for the run. It is reset to -1 after
     * being restored, so it covers one animation.
     */
    int layerType = -1;

    AnimatorHelper(View target) {
        Tracer.enter(56840);
        viewRef = new WeakReference<>(target);
        Tracer.exit(56840);
    }

    /**
     * 设置view动画时长
     *
     * @param duration 动画时长 ms
     * @return helper
     */
    public AnimatorHelper setDuration(long duration) {
        Tracer.enter(56841);
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        Tracer.exit(56841);
        return this;
    }

    /**
     * 设置view透明度
     *
     * @param alpha 透明度 range [1-0]
     * @return helper
     */
    public AnimatorHelper setAlpha(float alpha) {
        Tracer.enter(56842);
        View view = viewRef.get();
        if (view != null) {
            view.animate().alpha(alpha);
        }
        Tracer.exit(56842);
        return this;
    }

    /**
     * 设置view纵向位移
     *
     * @param translationY 位移
     * @return helper
     * @see View#setTranslationY(float)
     */
    public AnimatorHelper setTranslationY(float translationY) {
        Tracer.enter(56845);
        View view = viewRef.get();
        if (view != null) {
            view.animate().translationY(translationY);
        }
        Tracer.exit(56845);
        return this;
    }

    /**
     * @see #setDuration(long)
     */
    public long getDuration() {
        Tracer.enter(56847);
        long tmp = 0L;
        View view = viewRef.get();
        if (view != null) {
            tmp = view.animate().getDuration();
        }
        Tracer.exit(56847);
        return tmp;
    }

    /**
     * 设置view动画插值器
     * @param interpolator 插值器
     * @return helper
     */
    public AnimatorHelper setInterpolator(Interpolator interpolator) {
        Tracer.enter(56848);
        View view = viewRef.get();
        if (view != null) {
            view.animate().setInterpolator(interpolator);
        }
        Tracer.exit(56848);
        return this;
    }

    /**
     * @see #setDuration(long)
     */
    public AnimatorHelper setStartDelay(long startDelay) {
        Tracer.enter(56850);
        View view = viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(startDelay);
        }
        Tracer.exit(56850);
        return this;
    }

    /**
     * 停止当前动画
     *
     * @see android.view.ViewPropertyAnimator#cancel()
     */
    public void cancelAnimation() {
        Tracer.enter(56867);
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
        Tracer.exit(56867);
    }

    /**
     * 执行动画
     */
    public void start() {
        Tracer.enter(56890);
        View view = viewRef.get();
        if (view != null) {
            // ViewPropertyAnimator begins pending changes on the next frame by itself; start()
            // only begins them right away.
            view.animate().start();
        }
        Tracer.exit(56890);
    }

    /**
     * @see #attachListener(View, AnimationCallback)
     */
    public AnimatorHelper withListener(AnimationCallback listener) {
        Tracer.enter(56893);
        View view = viewRef.get();
        if (view != null) {
            // On Jelly Bean and later, startAction, endAction and layerType are not applied. On
            // older versions every event passes through ViewAnimationDispatcher.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                attachListener(view, listener);
            } else {
                // A null listener is stored as well. The dispatcher is still attached and still
                // runs the actions, but it forwards no events.
                view.setTag(LISTENER_TAG_ID, listener);
                attachListener(view, new ViewAnimationDispatcher(this));
            }
        }
        Tracer.exit(56893);
        return this;
    }

    /**
     * 为{@link android.view.ViewPropertyAnimator}添加监听器，回调{@link AnimationCallback}
     *
     * @param view       目标view
     * @param listener   回调
     */
    private void attachListener(final View view, final AnimationCallback listener) {
        Tracer.enter(56894);
        // A null listener clears whatever listener the view's animator held.
        if (listener != null) {
            view.animate().setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    Tracer.enter(56563);
                    listener.onAnimationCancel2(view);
                    Tracer.exit(56563);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    Tracer.enter(56564);
                    listener.onAnimationEnd2(view);
                    Tracer.exit(56564);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    Tracer.enter(56565);
                    listener.onAnimationStart2(view);
                    Tracer.exit(56565);
                }
            });
        } else {
            view.animate().setListener(null);
        }
        Tracer.exit(56894);
    }

    public AnimatorHelper setUpdateListener(final ViewClickListener updateListener) {
        Tracer.enter(56896);
        View view = viewRef.get();
        // ViewPropertyAnimator.setUpdateListener exists only from KitKat; on older versions the
        // call does nothing and the helper is returned unchanged.
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ValueAnimator.AnimatorUpdateListener listener = null;
            if (updateListener != null) {
                // Fires on every animation frame and passes the target view, not the
                // ValueAnimator, to the callback.
                listener = new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Tracer.enter(56669);
                        updateListener.onViewClicked(view);
                        Tracer.exit(56669);
                    }
                };
            }
            // Passing null removes any update listener set earlier.
            view.animate().setUpdateListener(listener);
        }
        Tracer.exit(56896);
        return this;
    }

    /**
     * Go-between used below Jelly Bean. It holds its owner helper strongly so it can reach
     * startAction, endAction and layerType.
     */
    static class ViewAnimationDispatcher implements AnimationCallback {
        AnimatorHelper owner;
        /**
         * Set once an end has been handled and cleared at the next start. Below Jelly Bean, this
         * makes repeated end events for one run count only once.
         */
        boolean animationEnded;

        ViewAnimationDispatcher(AnimatorHelper owner) {
            this.owner = owner;
        }

        @Override
        public void onAnimationCancel2(View view) {
            Tracer.enter(56760);
            // The user callback is looked up afresh at each event. A missing tag, or a tag that is
            // not an AnimationCallback, means nothing is forwarded.
            Object tag = view.getTag(LISTENER_TAG_ID);
            AnimationCallback listener = tag instanceof AnimationCallback ? (AnimationCallback) tag : null;
            if (listener != null) {
                listener.onAnimationCancel2(view);
            }
            Tracer.exit(56760);
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onAnimationEnd2(View view) {
            Tracer.enter(56759);
            // Restores the saved layer type, then clears it, so the next run gets no hardware
            // layer unless layerType is set again.
            if (owner.layerType > -1) {
                view.setLayerType(owner.layerType, null);
                owner.layerType = -1;
            }
            // Below Jelly Bean a second end before the next start sees animationEnded as true and
            // is dropped. From Jelly Bean the block runs on every end.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || !animationEnded) {
                if (owner.endAction != null) {
                    // The action is cleared before it runs, so it fires once even if running it
                    // leads to another end event.
                    Runnable runnable = owner.endAction;
                    owner.endAction = null;
                    runnable.run();
                }
                Object tag = view.getTag(LISTENER_TAG_ID);
                AnimationCallback listener = tag instanceof AnimationCallback ? (AnimationCallback) tag : null;
                if (listener != null) {
                    listener.onAnimationEnd2(view);
                }
                animationEnded = true;
            }
            Tracer.exit(56759);
        }

        @Override
        public void onAnimationStart2(View view) {
            Tracer.enter(56757);
            animationEnded = false;
            if (owner.layerType > -1) {
                // A hardware layer is used for the run; onAnimationEnd2 swaps the view back to
                // layerType.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            if (owner.startAction != null) {
                // As with endAction, it is cleared before running so it cannot fire twice.
                Runnable runnable = owner.startAction;
                owner.startAction = null;
                runnable.run();
            }
            Object tag = view.getTag(LISTENER_TAG_ID);
            AnimationCallback listener = tag instanceof AnimationCallback ? (AnimationCallback) tag : null;
            if (listener != null) {
                listener.onAnimationStart2(view);
            }
            Tracer.exit(56757);
        }
    }
}
