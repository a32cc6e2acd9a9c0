/*
 * Small generic helpers. toMap builds a read-only, insertion-ordered map from pairs, newPair
 * creates a pair whose key must not be null, and mapList applies a function to each list element
 * and collects the results in a new list.
 */
package com.galleza.windmoon;

import android.util.Pair;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class ViewParam {
    @SafeVarargs
    public static <K,V>  Map<K, V> toMap(Pair<K, V>... pairs) {
        MethodTrace.enter(65999);
        Map<K, V> map = new LinkedHashMap();
        for (Pair<K, V> entry : pairs) {
            // A null key throws at once. A duplicate key keeps the last value at the first key's
            // position, since LinkedHashMap keeps insertion order on re-put.
            map.put($Gson$Preconditions.checkNotNull(entry.first), entry.second);
        }
        Map<K, V> unmodifiableMap = Collections.unmodifiableMap(map);
        MethodTrace.exit(65999);
        return unmodifiableMap;
    }

    public static <K,V> Pair<K, V> newPair(K key, V value) {
        MethodTrace.enter(66000);
        Pair<K, V> pair = Pair.create($Gson$Preconditions.checkNotNull(key), value);
        MethodTrace.exit(66000);
        return pair;
    }

    public static <F,T> List<T> mapList(List<F> from, Func1<? super F, T> func) {
        MethodTrace.enter(66002);
        // Presized to the input's size, with results in input order. A null list throws.
        List<T> list = new ArrayList(from.size());
        for (F f : from) {
            list.add(func.call(f));
        }
        MethodTrace.exit(66002);
        return list;
    }
}
