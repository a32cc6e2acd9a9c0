/*
 * Captures a view's WindowId once at construction; two wrappers are equal when their WindowIds are
 * equal, and hashCode delegates to the same WindowId so equal wrappers hash alike.
 */
package com.galleza.windmoon;

import android.view.View;
import android.view.WindowId;

class WindowIdWrapper implements WindowIdentity {
  private final WindowId windowId;

  WindowIdWrapper(View view) {
    MethodTrace.enter(28841);
    this.windowId = view.getWindowId();
    MethodTrace.exit(28841);
  }

  @Override
  public boolean equals(Object other) {
    MethodTrace.enter(28842);
    boolean tmpWindowId;
      tmpWindowId = other instanceof WindowIdWrapper
            && ((WindowIdWrapper) other).windowId.equals(windowId);
    MethodTrace.exit(28842);
    return tmpWindowId;
  }

  @Override
  public int hashCode() {
    MethodTrace.enter(28843);
    int paramInt = windowId.hashCode();
    MethodTrace.exit(28843);
    return paramInt;
  }
}
