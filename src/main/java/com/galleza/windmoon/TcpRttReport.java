package com.galleza.windmoon;

/**
 * tcp rtt 消息
 */
public class TcpRttReport extends RttReport {

    /**
     * name is assigned after super(rtt), so "tcp" is the value that remains.
     */
    public TcpRttReport(double rtt) {
        super(rtt);
        name = "tcp";
    }

    @Override
    public String toString() {
        MethodTrace.enter(83960);
        String value = "TcpRttReport{" +
                "rtt=" + NumberFormatUtil.formatDouble(rtt) +
                ", time=" + timeStamp +
                '}';
        MethodTrace.exit(83960);
        return value;
    }
}
