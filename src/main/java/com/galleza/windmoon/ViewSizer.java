/*
 * Contract for a size, target matching, layout swap, duration setting and reset.
 */
package com.galleza.windmoon;

public interface ViewSizer {
    int getSize();

    boolean matches(Object target);
    EglContextHolder setLayout(EglContextHolder layout);
    void clear();

    void setDuration(long time);

    void reset();
}
