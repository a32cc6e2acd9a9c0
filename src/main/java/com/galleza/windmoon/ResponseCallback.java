package com.galleza.windmoon;

/**
 * The result callback of a ParamEntity request, as some stores name it.
 */
public interface ResponseCallback<T> extends RequestCallback<T> {
}
