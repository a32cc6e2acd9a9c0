package com.galleza.windmoon;

/**
 * rtt ping 消息
 */
public class PingRttReport extends NetSample {

    /**
     * type is assigned after super(rtt), so "ping" is the value that remains.
     */
    public PingRttReport(double rtt) {
        super(rtt);
        type = "ping";
    }

    @Override
    public String toString() {
        MethodTrace.enter(83948);
        String value = "PingRttReport{" +
                "rtt=" + NetUtils.formatDouble(this.value) +
                ", time=" + timestampMs +
                '}';
        MethodTrace.exit(83948);
        return value;
    }
}
