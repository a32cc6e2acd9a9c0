package com.galleza.windmoon;

import java.util.Objects;

/**
 * For functions f and g, compose(f, g) computes f(g(v)) and andThen(f, g) computes g(f(v)). So
 * compose(a, b) behaves like andThen(b, a).
 */
public final class ReportFunctions {

    /**
     * Returns a composed function that first applies the {@code before}
     * function to its input, and then applies {@code prev} to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     *
     * @param prev the function to apply after {@code before} is applied
     * @param before the function to apply before {@code prev} is applied
     * @return a composed function that first applies the {@code before}
     * function and then applies {@code prev}
     */
    public static Mapper compose(Mapper prev, Mapper before) {
        Objects.requireNonNull(before);
        // prev is not checked here. A null prev throws NullPointerException only when the composed
        // function is applied.
        return v -> prev.apply(before.apply(v));
    }

    /**
     * Returns a composed function that first applies {@code prev} to
     * its input, and then applies the {@code after} function to the result.
     * If evaluation of either function throws an exception, it is relayed to
     * the caller of the composed function.
     *
     * @param prev the function to apply first
     * @param after the function to apply after {@code prev} is applied
     * @return a composed function that first applies {@code prev} and then
     * applies the {@code after} function
     */
    public static Mapper andThen(Mapper prev, Mapper after) {
        Objects.requireNonNull(after);
        // As above, a null prev fails only when the result is applied.
        return v -> {
            Object intermediate = prev.apply(v);
            return after.apply(intermediate);
        };
    }

}
