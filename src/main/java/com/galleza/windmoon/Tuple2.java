/*
 * Immutable generic pair with value-based equality: two tuples are equal when they are the exact
 * same class and both elements are equal, and a null element matches only null.
 */
package com.galleza.windmoon;

public class Tuple2<F, S> {
    private final F first;
    private final S second;

    public static <F, S> Tuple2<F, S> of(F first, S second) {
        Trace.begin(39304);
        Tuple2<F, S> tuple2 = new Tuple2<>(first, second);
        Trace.end(39304);
        return tuple2;
    }

    public Tuple2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        Trace.begin(39305);
        if (this == o) {
            Trace.end(39305);
            return true;
        }
        // Because classes are compared with getClass, a subclass instance never equals a plain
        // Tuple2, even with equal elements.
        if (o == null || getClass() != o.getClass()) {
            Trace.end(39305);
            return false;
        }

        Tuple2<?, ?> tuple2 = (Tuple2<?, ?>) o;

        if (first != null ? !first.equals(tuple2.first) : tuple2.first != null) {
            Trace.end(39305);
            return false;
        }
        boolean result = second != null ? second.equals(tuple2.second) : tuple2.second == null;
        Trace.end(39305);
        return result;
    }

    @Override
    public int hashCode() {
        Trace.begin(39307);
        int result = first != null ? first.hashCode() : 0;
        // Element hashes 2 and 3 give 31 * 2 + 3 = 65; a null element counts as 0.
        result = 31 * result + (second != null ? second.hashCode() : 0);
        Trace.end(39307);
        return result;
    }

    @Override
    public String toString() {
        Trace.begin(39309);
        // Produces text such as Tuple2{first=a, second=null}.
        String result = "Tuple2{" +
                "first=" + first +
                ", second=" + second +
                '}';
        Trace.end(39309);
        return result;
    }
}
