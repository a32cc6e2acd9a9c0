/*
 * Exposes one constant, which is true when the device runs Android API level 27 or higher.
 */
package com.galleza.windmoon;

import android.os.Build;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface setSingleChoiceItems {
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  boolean handleMessage = Build.VERSION.SDK_INT >= 27;
}
