/*
 * Callback contract with three hooks: start, stop and save.
 */
package com.galleza.windmoon;

public interface LifecycleCallbacks {
  void onStart();

  void onStop();

  void onSave();
}
