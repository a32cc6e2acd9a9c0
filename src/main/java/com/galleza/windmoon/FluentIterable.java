/*
 * Wraps any Iterable so mapping, filtering, list copying and per-element actions can be chained as
 * calls. The factories build an anonymous subclass whose iterator() forwards to the source between
 * tracer calls. map and filter pass the work to the nested helper, which walks the source at once
 * into a new ArrayList, and rewrap that list with from, so each chained step holds a finished
 * copy.
 */
package com.galleza.windmoon;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public abstract class FluentIterable<T> implements Iterable<T> {

    public static <T> FluentIterable<T> fromArray(T[] array) {
        // Arrays.asList gives a fixed-size view backed by the array, so later writes to the array
        // show up in iteration.
        return from(Arrays.asList(array));
    }

    public static <T> FluentIterable<T> from(final Iterable<? extends T> iterable) {
        return new FluentIterable<T>() {
            @Override
            public Iterator<T> iterator() {
                // Trace markers around the wrapped iterator call
                MethodTracer.enter(100410);
                // Each iterator() call asks the wrapped source afresh, so the result can be walked
                // as often as the source allows.
                Iterator iterator = iterable.iterator();
                MethodTracer.exit(100410);
                return iterator;
            }
        };
    }


    public <R> FluentIterable<R> map(Func1<T, R> function) {
        // The function runs on every element now rather than during iteration, so later changes to
        // this source do not reach the result.
        return from(IterableUtils.map(this, function));
    }


    public FluentIterable<T> filter(Func1<T, Boolean> function) {
        return from(IterableUtils.filter(this, function));
    }


    public List<T> toList() {
        return IterableUtils.toList(this);
    }

    public void forEach(Action1<T> consumer) {
        IterableUtils.forEach(this, consumer);
    }

    @Override
    public String toString() {
        // Elements are never printed; every instance gives the same text.
        return "FluentIterable{}";
    }

    /** The element-wise steps behind map, filter, toList and forEach (eager copies). */
    static final class IterableUtils {
        static <T, R> Iterable<R> map(Iterable<T> source, Func1<T, R> function) {
            List<R> out = new java.util.ArrayList<>();
            for (T item : source) {
                out.add(function.call(item));
            }
            return out;
        }

        static <T> Iterable<T> filter(Iterable<T> source, Func1<T, Boolean> function) {
            List<T> out = new java.util.ArrayList<>();
            for (T item : source) {
                // A predicate returning null drops the item, the same as false.
                if (Boolean.TRUE.equals(function.call(item))) {
                    out.add(item);
                }
            }
            return out;
        }

        static <T> List<T> toList(Iterable<T> source) {
            List<T> out = new java.util.ArrayList<>();
            for (T item : source) {
                out.add(item);
            }
            return out;
        }

        static <T> void forEach(Iterable<T> source, Action1<T> consumer) {
            for (T item : source) {
                consumer.call(item);
            }
        }
    }
}
