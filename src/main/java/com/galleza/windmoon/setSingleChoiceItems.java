package com.galleza.windmoon;

import android.os.Build;

import androidx.annotation.RestrictTo;

@RestrictTo
public interface setSingleChoiceItems {
  /**
   * Interface fields are static final, so this is evaluated once: true on API level 27 or higher.
   */
  @RestrictTo
  boolean handleMessage = Build.VERSION.SDK_INT >= 27;
}
