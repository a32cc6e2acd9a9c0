package com.galleza.windmoon;

import androidx.lifecycle.LifecycleOwner;

/**
 * A view that is its own lifecycle owner and hands out the owner its observers bind to.
 */
public interface LifeOwnerProvider extends LifecycleOwner {
    LifecycleOwner getLifeOwner();
}
