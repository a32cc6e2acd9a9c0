/*
 * Adds one boolean query, shouldFinish, to RefreshComponent.
 */
package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

@RestrictTo({})
public interface RefreshComponentExt extends RefreshComponent {
  boolean shouldFinish(boolean z);
}
