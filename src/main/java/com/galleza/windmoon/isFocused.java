/*
 * Static helpers: a null-or-empty test for collections, a pair factory that rejects null keys, and
 * a builder for a read-only map from pairs that keeps their order.
 */
package com.galleza.windmoon;

import android.util.Pair;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class isFocused {
    public static <V> boolean isNullOrEmpty(Collection<V> values) {
        removeOnDestinationChangedListener.enter(39290);
        boolean z = values == null || values.isEmpty();
        removeOnDestinationChangedListener.exit(39290);
        return z;
    }

    @SafeVarargs
    public static <K, V> Map<K, V> toMap(Pair<K, V>... pairs) {
        removeOnDestinationChangedListener.enter(39291);
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int i = 0;
        int length = pairs.length;
        while (true) {
            int i2 = i;
            if (i2 >= length) {
                // Callers get a view that cannot be modified, so any put on the result throws
                // UnsupportedOperationException.
                Map<K, V> unmodifiableMap = Collections.unmodifiableMap(linkedHashMap);
                removeOnDestinationChangedListener.exit(39291);
                return unmodifiableMap;
            }
            Pair<K, V> pair = pairs[i2];
            // A null key throws NullPointerException, while null values are allowed; a repeated
            // key keeps its first position but takes the last value, e.g. (a,1),(b,2),(a,3) gives
            // {a=3, b=2}.
            linkedHashMap.put(androidx.core.util.Preconditions.checkNotNull(pair.first), pair.second);
            i = i2 + 1;
        }
    }

    public static <K, V> Pair<K, V> handleMessage(K key, V value) {
        removeOnDestinationChangedListener.enter(39292);
        // Checks the key at creation, matching the rule toMap applies to keys.
        Pair<K, V> create = Pair.create(androidx.core.util.Preconditions.checkNotNull(key), value);
        removeOnDestinationChangedListener.exit(39292);
        return create;
    }
}
