// Stand-in for com.tencent.youtuface.Timeval of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): a time in seconds and microseconds.
package com.tencent.youtuface;

public class Timeval {
    public final long sec;
    public final int usec;

    public Timeval(long sec, int usec) {
        this.sec = sec;
        this.usec = usec;
    }
}
