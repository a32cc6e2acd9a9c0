package com.galleza.windmoon;

/**
 * rtt ping 消息
 */
public class PingRttReport extends RttReport {

    /**
     * name is assigned after super(rtt), so "ping" is the value that remains.
     */
    public PingRttReport(double rtt) {
        super(rtt);
        name = "ping";
    }

    @Override
    public String toString() {
        MethodTrace.enter(83948);
        String value = "PingRttReport{" +
                "rtt=" + NumberFormatUtil.formatDouble(rtt) +
                ", time=" + timeStamp +
                '}';
        MethodTrace.exit(83948);
        return value;
    }
}
