package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * The single point through which RefreshLayout instances are registered.
 */
public interface ResultCallback {
  void addListener(RefreshLayout listener);

  // CallbackRunnable hands its id here.
  default void onResult(int id) {
  }
}
