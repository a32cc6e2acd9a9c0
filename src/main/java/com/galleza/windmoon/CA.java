package com.galleza.windmoon;

/**
 * Marks a class or method whose value the app reads at startup (config access).
 */
public @interface CA {
}
