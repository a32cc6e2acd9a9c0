/*
 * Control surface for a refresh layout. Every method except getListener and getSpinner returns a
 * RefreshController, allowing calls to be chained. getListener exposes the SmartRefresh
 * RefreshLayout and getSpinner a PanelHost.
 */
package com.galleza.windmoon;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshController {

  RefreshController reset();

  RefreshController setDuration(int duration);

  RefreshController setDurationDelayed(int duration, boolean delayed);

  RefreshController setState(RefreshState refreshState);

  RefreshController setEnabled(boolean enable);


  RefreshController clearListeners();

  RefreshController clearListenersAt(int intensifyColor);

  RefreshLayout getListener();

  RefreshController setPosition(int position);

  /**
   * Parameterless form; the overload below takes an explicit success flag.
   */
  RefreshController finishRefresh();

  RefreshController finishRefresh(boolean success);


  PanelHost getSpinner();

  RefreshController setSpinnerEnabled(boolean enabled);
}
