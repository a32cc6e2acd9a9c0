/*
 * Redeclares LifecycleOwner's getLifecycle and adds no members of its own.
 */
package com.galleza.windmoon;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public interface LifecycleHolder extends LifecycleOwner {
    Lifecycle getLifecycle();
}
