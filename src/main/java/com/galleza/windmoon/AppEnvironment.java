package com.galleza.windmoon;

/** The running app as the memory monitor sees it (KOOM's running-info source). */
public interface AppEnvironment {
}
