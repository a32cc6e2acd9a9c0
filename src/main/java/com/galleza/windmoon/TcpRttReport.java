package com.galleza.windmoon;

/**
 * tcp rtt 消息
 */
public class TcpRttReport extends NetSample {

    /**
     * type is assigned after super(rtt), so "tcp" is the value that remains.
     */
    public TcpRttReport(double rtt) {
        super(rtt);
        type = "tcp";
    }

    @Override
    public String toString() {
        MethodTrace.enter(83960);
        String value = "TcpRttReport{" +
                "rtt=" + NetUtils.formatDouble(this.value) +
                ", time=" + timestampMs +
                '}';
        MethodTrace.exit(83960);
        return value;
    }
}
