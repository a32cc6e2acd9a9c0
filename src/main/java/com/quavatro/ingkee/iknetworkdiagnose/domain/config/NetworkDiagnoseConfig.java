/*
 * Holds the settings for a network diagnosis run: CPU frequency and interface-speed interval
 * values, ping count and interval, and the target lists for ping, traceroute, HTTP download, HTTP
 * upload and iperf. It implements Serializable so the whole object can be passed or stored as one
 * unit. Both toString methods print every field, for logging.
 */
package com.quavatro.ingkee.iknetworkdiagnose.domain.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络诊断配置类，用来根据配置动态获取url
 */

public class NetworkDiagnoseConfig implements Serializable {

    public int cpu_freq;
    public int nic_speed_interval;
    public int ping_times;
    public int ping_interval;
    public List<String> ping_list;
    public List<String> trace_route_list;
    public List<HttpList> http_download_list;
    public List<HttpList> http_upload_list;
    public List<String> iperf_list;

    /**
     * Starts every list empty, so code reading a freshly built config can iterate without null
     * checks; the fields are public, though, and can still be replaced with null.
     */
    public NetworkDiagnoseConfig() {
        ping_list = new ArrayList<>();
        trace_route_list = new ArrayList<>();
        http_download_list = new ArrayList<>();
        http_upload_list = new ArrayList<>();
        iperf_list = new ArrayList<>();
    }

    /**
     * One HTTP test target: its URL plus max_speed, max_data_size and max_duration values, whose
     * units this class does not define.
     */
    public static class HttpList implements Serializable {

        @Override
        public String toString() {
            return "HttpList{" +
                "url='" + url + '\'' +
                ", max_speed=" + max_speed +
                ", max_data_size=" + max_data_size +
                ", max_duration=" + max_duration +
                '}';
        }

        public String url;
        public int max_speed;
        public int max_data_size;
        public int max_duration;



    }

    @Override
    public String toString() {
        return "NetworkDiagnoseConfig{" +
            "cpu_freq=" + cpu_freq +
                ", nic_speed_interval=" + nic_speed_interval +
            ", ping_times=" + ping_times +
            ", ping_interval=" + ping_interval +
            ", ping_list=" + ping_list +
            ", trace_route_list=" + trace_route_list +
            ", http_download_list=" + http_download_list +
            ", http_upload_list=" + http_upload_list +
            ", iperf_list=" + iperf_list +
                '}';
    }
}
