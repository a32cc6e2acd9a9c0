package com.galleza.windmoon;

/**
 * A named setting: its default until a valid value is saved; values the validator rejects are
 * ignored.
 */
public class ConfigIntValue {
    private final String key;
    private final ValueValidator<Integer> validator;
    private volatile int value;

    public ConfigIntValue(String key, int defaultValue, ValueValidator<Integer> validator) {
        this.key = key;
        this.value = defaultValue;
        this.validator = validator;
    }

    public void saveValue(int newValue) {
        if (validator.isValid(newValue)) {
            value = newValue;
        }
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
