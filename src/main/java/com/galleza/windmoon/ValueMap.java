/*
 * Read-only view over a String-to-Integer map, with one shared instance and a way to copy any
 * instance. Nothing here mutates the entries, but the map is protected, so subclasses can.
 */
package com.galleza.windmoon;

import android.util.ArrayMap;

import java.util.Map;
import java.util.Set;

public class ValueMap {
  private static final ValueMap INSTANCE;
  static {
    MethodTrace.enter(71744);
    INSTANCE = new ValueMap(new ArrayMap<>());
    MethodTrace.exit(71744);
  }

  /**
   * Backing map, not copied by the constructor, so the caller keeps whatever reference it passed
   * in.
   */
  protected final Map<String, Integer> entries;

  protected ValueMap(Map<String, Integer> entries) {
    this.entries = entries;
  }

  public static ValueMap getInstance() {
    return INSTANCE;
  }

  /**
   * Builds a new ArrayMap key by key through keys and get, so the copy no longer shares the
   * source's map; Integer values are immutable, so sharing them is harmless.
   */
  public static ValueMap copyOf(ValueMap from) {
    MethodTrace.enter(71741);
    Map<String, Integer> entries = new ArrayMap<>();
    for (String key : from.keys()) {
      entries.put(key, from.get(key));
    }
    ValueMap valueMap = new ValueMap(entries);
    MethodTrace.exit(71741);
    return valueMap;
  }

  /**
   * An absent key returns null, so callers unboxing to int must check first.
   */
  public Integer get(String key) {
    MethodTrace.enter(71742);
    Integer val = entries.get(key);
    MethodTrace.exit(71742);
    return val;
  }

  public Set<String> keys() {
    MethodTrace.enter(71743);
    // Returns the map's own key set view, not a copy, so removing a key through it also removes
    // the entry.
    Set<String> keySet = entries.keySet();
    MethodTrace.exit(71743);
    return keySet;
  }
}
