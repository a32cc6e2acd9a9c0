package com.galleza.windmoon;

/** Makes a service of ServiceRegistry the first time it is asked for. */
public interface ServiceCreator<T> {
    T create();
}
