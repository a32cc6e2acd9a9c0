/*
 * Version-guarded access to an AccessibilityEvent's content-change types, so callers need no SDK
 * check of their own.
 */
package com.galleza.windmoon;

import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

public final class AccessibilityEventHelper
{
  public static void setContentChangeTypes(AccessibilityEvent event, int changeTypes)
  {
    MethodTrace.enter(60011);
    // Below KITKAT the request is dropped without any error.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      event.setContentChangeTypes(changeTypes);
    }
    MethodTrace.exit(60011);
  }
  
  public static int getContentChangeTypes(AccessibilityEvent event)
  {
    MethodTrace.enter(60012);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      int changeTypes = event.getContentChangeTypes();
      MethodTrace.exit(60012);
      return changeTypes;
    }
    MethodTrace.exit(60012);
    // Older platforms always report 0, meaning no change types.
    return 0;
  }
}
