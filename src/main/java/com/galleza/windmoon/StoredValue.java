/*
 * Keeps one value under a key in PreferenceStore, along with an in-memory copy. setValue writes
 * both, and getValue loads from the store only while the copy is null. Both methods lock on this
 * object, so a load and a write never interleave.
 */
package com.galleza.windmoon;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class StoredValue<T> {

    private final String key;
    private final Class<T> type;
    private T value;


    public StoredValue(String key, Class<T> type) {
        this.key = key;
        this.type = type;
    }

    public void setValue(T value) {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(100381);
            this.value = value;
            PreferenceStore.put(key, value);
            removeOnDestinationChangedListener.K0$XI(100381);
        }
    }

    public T getValue() {
        synchronized (this) {
            removeOnDestinationChangedListener.kM(100382);
            // A null copy, including one left by setValue(null), sends the next read to the store;
            // a failed load returns null and leaves the copy null, so the next read tries again.
            if (this.value == null) {
                try {
                    this.value = (T) PreferenceStore.get(key, type);
                } catch (Exception ignore) {
                    removeOnDestinationChangedListener.K0$XI(100382);
                    return null;
                }
            }
            T value = this.value;
            removeOnDestinationChangedListener.K0$XI(100382);
            return value;
        }
    }
}
