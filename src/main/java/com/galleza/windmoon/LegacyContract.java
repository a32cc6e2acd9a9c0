/*
 * A deprecated interface that extends Contract and declares no members of its own.
 */
package com.galleza.windmoon;

@Deprecated
public interface LegacyContract extends Contract {
}
