/*
 * Holds five callbacks that take a Transition and do nothing, for use wherever a transition
 * listener lambda is needed.
 */
package com.galleza.windmoon

import android.transition.Transition

object EmptyTransitionListeners {

    val TransitionListener1: (Transition) -> Unit = { }

    val TransitionListener2: (Transition) -> Unit = { }

    val TransitionListener3: (Transition) -> Unit = { }

    val TransitionListener4: (Transition) -> Unit = { }

    val TransitionListener5: (Transition) -> Unit = { }
}
