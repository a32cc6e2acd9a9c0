/*
 * Marker subtype of Initializer that declares no members of its own.
 */
package com.galleza.windmoon;

public interface StartupInitializer extends Initializer {
}
