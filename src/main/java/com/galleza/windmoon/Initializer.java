package com.galleza.windmoon;

/** Declares no members; StartupInitializer narrows it. */
public interface Initializer {
}
