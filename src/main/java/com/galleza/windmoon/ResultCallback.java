package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The single point through which ResultListener instances are registered.
 */
public interface ResultCallback {
  // ResultListener is RefreshLayout's renamed name (a Kotlin alias, which Java can't name).
  void addListener(RefreshLayout listener);

  // CallbackRunnable hands its id here.
  default void onResult(int id) {
  }
}
