/*
 * Adds no members to BaseListener; it is a separate type with the same contract.
 */
package com.galleza.windmoon;

public interface ExtendedListener extends BaseListener {
}
