package com.galleza.windmoon;

/**
 * The single point through which ResultListener instances are registered.
 */
public interface ResultCallback {
  void addListener(ResultListener listener);
}
