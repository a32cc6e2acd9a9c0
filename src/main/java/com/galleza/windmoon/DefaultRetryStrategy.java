package com.galleza.windmoon;

/**
 * The strategy used when a builder or service names none: nothing is retried.
 */
public class DefaultRetryStrategy<T> implements RetryStrategy<T> {
}
