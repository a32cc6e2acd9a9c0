/*
 * Mutable record of a flag, a retry count, an address and a timestamp, all set together by its one
 * constructor.
 */
package com.galleza.windmoon;

public class ConnectionRecord {
    public boolean flag;
    public int retryCount;
    public String address;
    public long timestamp;

    public ConnectionRecord(boolean flag, int retryCount, String address, long timestamp) {
        this.flag = flag;
        this.retryCount = retryCount;
        this.address = address;
        this.timestamp = timestamp;
    }
}
