/*
 * Loads a native library by name through System.loadLibrary; an UnsatisfiedLinkError is printed
 * and turned into a false result.
 */
package com.galleza.windmoon;

public class DefaultLibraryLoader implements LibraryLoader {
    @Override
    public boolean loadLibrary(String libName) {
        Trace.begin(100279);
        try {
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            Trace.end(100279);
            return false;
        }
        Trace.end(100279);
        return true;
    }
}
