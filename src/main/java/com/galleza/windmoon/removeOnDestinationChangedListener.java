/*
 * Forwards method-trace calls to MethodTrace under several names. Each of kM, enter, begin,
 * traceEnter and methodEnter calls MethodTrace.enter with the same id, and each of K0$XI, exit,
 * end, traceExit and methodExit calls MethodTrace.exit. The class keeps no state of its own, and
 * the private constructor means only the static methods are used.
 */
package com.galleza.windmoon;

/** MethodTrace under the names this instrumented code uses; kM enters and K0$XI exits. */
public final class removeOnDestinationChangedListener {
    private removeOnDestinationChangedListener() {
    }

    public static void kM(int id) {
        MethodTrace.enter(id);
    }

    public static void K0$XI(int id) {
        MethodTrace.exit(id);
    }

    public static void enter(int id) {
        MethodTrace.enter(id);
    }

    public static void exit(int id) {
        MethodTrace.exit(id);
    }

    public static void begin(int id) {
        MethodTrace.enter(id);
    }

    public static void end(int id) {
        MethodTrace.exit(id);
    }

    public static void traceEnter(int id) {
        MethodTrace.enter(id);
    }

    public static void traceExit(int id) {
        MethodTrace.exit(id);
    }

    public static void methodEnter(int id) {
        MethodTrace.enter(id);
    }

    public static void methodExit(int id) {
        MethodTrace.exit(id);
    }
}
