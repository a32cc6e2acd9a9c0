/*
 * Builds MediaControllerCompatApi23 instances whose getStages returns a fixed, read-only list of
 * ensureClassLoader stages. create supplies one new ensureClassLoader.handleMessage.
 * createFromVarargs wraps its arguments with Arrays.asList, and createFromList passes its list
 * through. All three end in the nested handleMessage constructor, which checks the list and copies
 * it.
 */
package com.galleza.windmoon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Utility class for {@link MediaControllerCompatApi23}
 */
public final class setShuffleMode {

  public static MediaControllerCompatApi23 create() {
    removeOnDestinationChangedListener.enter(53647);
    MediaControllerCompatApi23 mMediaControllerCompatApi23=createFromVarargs(new ensureClassLoader.handleMessage());
    removeOnDestinationChangedListener.exit(53647);
    return mMediaControllerCompatApi23;
  }

  static MediaControllerCompatApi23 createFromVarargs(ensureClassLoader... mensureClassLoaderList) {
    removeOnDestinationChangedListener.enter(53650);
    // A varargs call with no arguments gives an empty list, so the constructor throws
    // IllegalArgumentException.
    MediaControllerCompatApi23 mMediaControllerCompatApi23=new handleMessage(Arrays.asList(mensureClassLoaderList));
    removeOnDestinationChangedListener.exit(53650);
    return mMediaControllerCompatApi23;
  }

  public static MediaControllerCompatApi23 createFromList(List<ensureClassLoader> mensureClassLoaderList) {
    removeOnDestinationChangedListener.enter(53653);
    MediaControllerCompatApi23 mMediaControllerCompatApi23=new handleMessage(mensureClassLoaderList);
    removeOnDestinationChangedListener.exit(53653);
    return mMediaControllerCompatApi23;
  }

  static final class handleMessage implements MediaControllerCompatApi23{

    final List<ensureClassLoader> stages;

    handleMessage(List<ensureClassLoader> stages) {
      removeOnDestinationChangedListener.enter(53641);
      // Null and empty lists are both rejected, so getStages never returns an empty list.
      if (stages == null || stages.isEmpty()) {
        IllegalArgumentException mIllegalArgumentException=new IllegalArgumentException(
            "Cannot set an empty CaptureStage list.");
        removeOnDestinationChangedListener.exit(53641);
        throw mIllegalArgumentException;
      }

      // The list is copied before it is wrapped, so later edits to the caller's list do not show
      // through, and callers of getStages cannot change the stages.
      this.stages = Collections.unmodifiableList(new ArrayList<>(stages));
      removeOnDestinationChangedListener.exit(53641);
    }

    @Override
    public List<ensureClassLoader> getStages() {
      return stages;
    }

  }
}
