package com.galleza.windmoon;

/**
 * The session number a long-connection request is made for.
 */
public interface SessionHolder {
    int getSession();

    final class Defaults {
        /** Requests made outside any session. */
        public static final int SESSION = 0;

        private Defaults() {
        }
    }
}
