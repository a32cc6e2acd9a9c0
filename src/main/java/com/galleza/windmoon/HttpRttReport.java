package com.galleza.windmoon;

/**
 * <p>
 * HTTP 数据包传输速度报告(http 下载/上传时的速度)<br/>
 * <br/>
 */
public class HttpRttReport extends NetSample {

    /**
     * The size in kb of http body.
     */
    public double sizeInKB;
    /**
     * The waiting time.
     */
    public double waitTime;
    /**
     * http response status code.
     */
    public int statusCode;
    /**
     * url of requestedResource.
     */
    public String url = "";

    /**
     * The type is fixed to "http" here. NetQualityMonitor.addReport uses this type when logging,
     * and it drops any HttpRttReport whose sizeInKB is zero or below.
     */
    public HttpRttReport(double rtt, double sizeInKB, double waitTime) {
        super(rtt);
        this.sizeInKB = sizeInKB;
        this.waitTime = waitTime;
        this.type = "http";
    }

    @Override
    public String toString() {
        MethodTracer.enter(83925);
        // The rtt and timestamp are inherited. The three doubles are formatted through
        // NetUtils, but statusCode and url are printed raw.
        String S = "HttpRttReport{"
                + "sizeInKB=" + NetUtils.formatDouble(sizeInKB)
                + ", waitTime=" + NetUtils.formatDouble(waitTime)
                + ", statusCode=" + statusCode
                + ", url='" + url + '\''
                + ", rtt=" + NetUtils.formatDouble(value)
                + ", time=" + timestampMs
                + '}';
        MethodTracer.exit(83925);
        return S;
    }
}
