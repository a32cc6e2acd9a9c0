package com.galleza.windmoon;

public final class SessionLookup {

  /**
   * The option is always StringOptions.DEFAULT_OPTION; only the value varies.
   */
  public static String lookupString(StringOptions o, String value) {
    return o.get(StringOptions.DEFAULT_OPTION, value);
  }

  /** String options read by key, with a value for a missing one. */
  public interface StringOptions {
    String DEFAULT_OPTION = "default";

    String get(String option, String valueIfMissing);
  }
}
