/*
 * Abstract contract with three hooks: one that fills in a TransitionValues, one that returns a
 * long for a transition between start and end values, and one listing property names.
 */
package com.galleza.windmoon;

import android.view.ViewGroup;

import androidx.transition.Transition;

public abstract class TransitionDelayPolicy {
    public abstract void apply(androidx.transition.TransitionValues values);

    public abstract long runTransition(ViewGroup sceneRoot, Transition transition,
                                       androidx.transition.TransitionValues startValues, androidx.transition.TransitionValues endValues);


    public abstract String[] getPropertyNames();
}
