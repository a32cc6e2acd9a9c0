package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

public interface setShuffleModeEnabledRemoved<T> {

  /**
   * Restricted to library-internal use.
   */
  @RestrictTo
  setPlaybackToRemote handleMessage();

}
