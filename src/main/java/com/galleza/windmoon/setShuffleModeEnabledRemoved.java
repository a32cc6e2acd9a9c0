/*
 * Generic interface whose single library-restricted method returns an instance of its nested
 * interface, which has no members.
 */
package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

public interface setShuffleModeEnabledRemoved<T> {

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  setPlaybackToRemote handleMessage();

  /** What handleMessage answers. */
  interface setPlaybackToRemote {
  }
}
