package com.galleza.windmoon;

/** Loads a native library by name; false when it cannot be loaded. */
public interface LibraryLoader {
    boolean loadLibrary(String libName);
}
