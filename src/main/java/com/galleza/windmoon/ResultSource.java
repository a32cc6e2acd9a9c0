package com.galleza.windmoon;

/**
 * Something to which a ResultListener can be registered.
 */
public interface ResultSource {

    void register(ResultListener listener);

}
