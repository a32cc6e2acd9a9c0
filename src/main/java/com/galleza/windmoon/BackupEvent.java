package com.galleza.windmoon;

/**
 * The outcome of one HTTP backup post of a subscribe request, dispatched as a connection user
 * event: on success retryCount is the number of packets the answer held; on failure address
 * carries the error message. timestamp is the post's duration in milliseconds.
 */
public class BackupEvent {
    public final boolean success;
    public final int retryCount;
    public final String address;
    public final long timestamp;

    public BackupEvent(boolean success, int retryCount, String address, long timestamp) {
        this.success = success;
        this.retryCount = retryCount;
        this.address = address;
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "BackupEvent{success=" + success + ", count=" + retryCount + ", error='" + address + "', cost=" + timestamp + '}';
    }
}
