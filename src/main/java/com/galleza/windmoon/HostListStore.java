/*
 * Keeps a list of server addresses as "host:port;" records in one preference string, with an
 * in-memory copy of the last list saved or loaded. saveChildren encodes and writes the records,
 * then caches the caller's list. loadChildren returns that cache when it is set; otherwise it
 * parses the stored string and caches any non-empty result. Reads and writes of the cache are
 * synchronized on the instance.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Persists a list of name:count records as a single ";"-separated string and caches it in memory.
 */
public class HostListStore {

  private final PreferenceStore.StringStore storage;
  /**
   * Null until a non-empty save or load; it holds the same list reference the caller passed in.
   */
  private List<ServerAddress> cachedChildren;

  HostListStore(String billName) {
    MethodTrace.enter(545);
    storage = PreferenceStore.stringStore(billName, "");
    MethodTrace.exit(545);
  }

  public void saveChildren(List<ServerAddress> children) {
    MethodTrace.enter(547);
    StringBuilder builder = new StringBuilder();
    for (ServerAddress child : children) {
      String record = encode(child);
      if (TextUtils.isEmpty(record)) {
        continue;
      }
      builder.append(record);
      builder.append(";");
    }
    // An empty input list writes nothing and leaves both the stored value and the cache untouched,
    // so saving an empty list never clears earlier data.
    if (builder.length() <= 0) {
      MethodTrace.exit(547);
      return;
    }
    storage.setValue(builder.toString());
    synchronized (this) {
      cachedChildren = children;
    }
    MethodTrace.exit(547);
  }

  private String encode(ServerAddress child) {
    MethodTrace.enter(548);
    String str = child.host + ":" + child.port;
    MethodTrace.exit(548);
    return str;
  }

  private ServerAddress decode(String childRecord) {
    MethodTrace.enter(551);
    ServerAddress childRecord1;
    // The checks require exactly two ":"-separated parts, a non-empty host and a positive port; a
    // non-numeric port makes parseInt throw, which is caught here and yields null, and
    // loadChildren filters out null results.
    try {
      String[] split = childRecord.split(":");
      Checks.check(split.length == 2);
      String childName = split[0];
      Checks.check(!TextUtils.isEmpty(childName));
      int count = Integer.parseInt(split[1]);
      Checks.check(count > 0);
      childRecord1 = new ServerAddress(childName, count);
    } catch (Exception e) {
      e.printStackTrace();
      MethodTrace.exit(551);
      return null;
    }
    MethodTrace.exit(551);
    return childRecord1;
  }

  List<ServerAddress> loadChildren() {
    MethodTrace.enter(733);
    synchronized (this) {
      if (cachedChildren != null) {
        MethodTrace.exit(733);
        return cachedChildren;
      }
    }

    // On a cache miss the stored string is read; an empty value returns an immutable empty list
    // and leaves the cache unset.
    String value = storage.getValue();
    if (TextUtils.isEmpty(value)) {
      List<ServerAddress> list = Collections.emptyList();
      MethodTrace.exit(733);
      return list;
    }

    // String.split drops trailing empty strings, so the trailing ";" written by saveChildren adds
    // no empty record: "a:1;b:2;" gives ["a:1", "b:2"].
    List<ServerAddress> list = FluentIterable.fromArray(value.split(";"))
        .map(this::decode)
        .filter(child -> child != null)
        .toList();

    synchronized (this) {
      // Only a non-empty result is cached, so stored data whose records are all invalid is parsed
      // again on every call.
      if (!CollectionUtils.isNullOrEmpty(list)) {
        cachedChildren = list;
      }
    }

    MethodTrace.exit(733);
    return list;
  }
}
