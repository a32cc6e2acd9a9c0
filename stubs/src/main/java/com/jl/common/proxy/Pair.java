// Stand-in for the JLData SDK's event field (com.jl.common.proxy.Pair) that its first-commit
// copy logs: a name and its value.
package com.jl.common.proxy;

public class Pair<T> {
    public final String name;
    public final T value;

    public Pair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
