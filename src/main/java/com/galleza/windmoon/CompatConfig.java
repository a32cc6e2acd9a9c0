/*
 * Declares a camera Config that can hand back another Config through getCompatConfig, and
 * re-declares the Config methods K0, XI, K0$XI and kM as overrides.
 */
package com.galleza.windmoon;

import androidx.camera.core.impl.Config;

import java.util.Set;

public interface CompatConfig extends Config {

  /**
   * Return back the compatible config object
   */
  Config getCompatConfig();

  @Override
  <ValueT> ValueT K0(XI_2<ValueT> key);

  @Override
  <ValueT> ValueT XI(
      XI_2<ValueT> key, ValueT valueIfMissing);

  @Override
  boolean XI(XI_2<?> key);

  @Override
  OptionPriority K0$XI(XI_2<?> key);

  @Override
  Set<XI_2<?>> kM();

  @Override
  void K0$XI(
      String prefix,
      Config.kM listener);
}
