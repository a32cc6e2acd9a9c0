package com.galleza.windmoon;

public final class SessionLookup {

  /**
   * The option is always StringOptions.DEFAULT_OPTION; only the value varies.
   */
  public static String lookupString(StringOptions o, String value) {
    return o.get(StringOptions.DEFAULT_OPTION, value);
  }
}
