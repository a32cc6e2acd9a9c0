/*
 * Mutable box for one value, created through of; the volatile field makes a value set on one
 * thread visible to later reads on others, though a get followed by a set is not atomic.
 */
package com.galleza.windmoon;

public class ValueHolder<T> {
    private volatile T value;

    public static <T> ValueHolder<T> of(T value){
        MethodTrace.enter(38111);
        ValueHolder<T> aNumber = new ValueHolder<>(value);
        MethodTrace.exit(38111);
        return aNumber;
    }

    private ValueHolder(T value){
        this.value = value;
    }

    public void setValue(T valueV1){
        this.value = valueV1;
    }

    public T getValue() {
        return value;
    }

}
