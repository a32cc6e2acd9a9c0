package com.galleza.windmoon;

/**
 * Deprecated alias of {@link ResultProvider}.
 */
@Deprecated
public interface LegacyResultProvider extends ResultProvider {
}
