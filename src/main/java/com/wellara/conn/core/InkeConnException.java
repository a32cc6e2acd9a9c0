package com.wellara.conn.core;

/**
 * A failure of the long connection.
 */
public class InkeConnException extends Exception {

    public InkeConnException() {
    }

    public InkeConnException(String message) {
        super(message);
    }

    /**
     * The device has no network, so no address was tried.
     */
    public static class NoNetWorkException extends InkeConnException {
        public NoNetWorkException() {
            super("no network");
        }
    }

    /**
     * The server address cannot be connected to as given.
     */
    public static class InvalidConnAddressException extends InkeConnException {
        public InvalidConnAddressException(String message) {
            super(message);
        }
    }
}
