/*
 * Declares an empty interface with no methods for implementers to provide.
 */
package com.galleza.windmoon;

public interface EffectListener {
}
