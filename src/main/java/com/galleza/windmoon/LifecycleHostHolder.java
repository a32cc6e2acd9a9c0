package com.galleza.windmoon;

import androidx.lifecycle.Lifecycle;

/**
 * LifecycleOwner whose LifecycleRegistry is created on first use by ensureRegistry or getLifecycle
 * and then reused. handleLifecycleEvent forwards events straight to that registry, so one of the
 * other two methods must have run first.
 */
public class LifecycleHostHolder implements androidx.lifecycle.LifecycleOwner {

  private androidx.lifecycle.LifecycleRegistry registry = null;

  public void ensureRegistry() {
    MethodTracer.enter(74049);
    if (registry == null) {
      registry = new androidx.lifecycle.LifecycleRegistry(this);
    }
    MethodTracer.exit(74049);
  }

  public boolean hasRegistry() {
    return registry != null;
  }

  @Override
  public Lifecycle getLifecycle() {
    MethodTracer.enter(74050);
    ensureRegistry();
    androidx.lifecycle.LifecycleRegistry temp = registry;
    MethodTracer.exit(74050);
    return temp;
  }

  public void handleLifecycleEvent(Lifecycle.Event event) {
    MethodTracer.enter(74051);
    registry.handleLifecycleEvent(event);
    MethodTracer.exit(74051);
  }
}
