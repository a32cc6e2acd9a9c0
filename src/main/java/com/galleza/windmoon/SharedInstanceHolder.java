/*
 * Holds one SharedInstance built when the class is first loaded; getInstance returns that same
 * object on every call.
 */
package com.galleza.windmoon;

final class SharedInstanceHolder {
    private static final SharedInstance instance;

    static {
        MethodTrace.enter(27577);
        instance = new SharedInstance();
        MethodTrace.exit(27577);
    }

    static SharedInstance getInstance() {
        return instance;
    }
}
