/*
 * An int preference whose validator is applied on both write and read: saveValue quietly drops
 * values the validator rejects, and getValue returns the default for a missing or rejected stored
 * value.
 */
package com.galleza.windmoon;

import android.content.SharedPreferences;

/**
 * An int preference that falls back to its default when the stored value is not valid.
 */
public class ValidatedIntPreference {

  private final SharedPreferences prefs;
  private final String key;
  private final int defaultValue;
  private final ValueValidator<Integer> validator;

  public ValidatedIntPreference(String key, int defaultValue, ValueValidator<Integer> validator) {
    MethodTrace.enter(629);
    prefs = PreferenceStore.preferencesSupplier.get();
    this.key = key;
    this.defaultValue = defaultValue;
    this.validator = validator;
    MethodTrace.exit(629);
  }

  public void saveValue(int value) {
    MethodTrace.enter(630);
    if (!validator.isValid(value)) {
      MethodTrace.exit(630);
      return;
    }
    // apply() commits the edit asynchronously, so the call returns before the value reaches disk.
    prefs.edit().putInt(key, value).apply();
    MethodTrace.exit(630);
  }

  public int getValue() {
    MethodTrace.enter(631);
    int value = prefs.getInt(key, defaultValue);
    // Validation on read also covers values written under the same key by other code that bypasses
    // saveValue.
    if (!validator.isValid(value)) {
      MethodTrace.exit(631);
      return defaultValue;
    }
    MethodTrace.exit(631);
    return value;
  }

}
