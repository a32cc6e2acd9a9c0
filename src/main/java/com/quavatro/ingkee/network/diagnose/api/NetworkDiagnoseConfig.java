/*
 * Holds the settings for a network diagnosis run: counts and intervals for the CPU, network-card
 * and ping steps, the hosts to ping and trace, and the HTTP download and upload targets. Each list
 * starts empty, and toString prints every field for logging.
 */
package com.quavatro.ingkee.network.diagnose.api;

import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

public class NetworkDiagnoseConfig implements ProguardKeep {
    public int cpu_freq;
    public int nic_speed_interval;
    public int ping_times;
    public int ping_interval;
    public List<String> ping_list;
    public List<String> trace_route_list;
    public List<HttpList> http_download_list;
    public List<HttpList> http_upload_list;

    /**
     * All four lists start as empty ArrayLists, so callers can add to them and toString prints []
     * instead of null when the config supplies no entries.
     */
    public NetworkDiagnoseConfig() {
        MethodTracer.begin(35569);
        this.ping_list = new ArrayList();
        this.trace_route_list = new ArrayList();
        this.http_download_list = new ArrayList();
        this.http_upload_list = new ArrayList();
        MethodTracer.end(35569);
    }

    public String toString() {
        MethodTracer.begin(35572);
        String sb = "NetwokDiagnoseConfig{cpu_freq=" + this.cpu_freq + ", nic_speed_interval=" + this.nic_speed_interval + ", ping_times=" + this.ping_times + ", ping_interval=" + this.ping_interval + ", ping_list=" + this.ping_list + ", trace_route_list=" + this.trace_route_list + ", http_download_list=" + this.http_download_list + ", http_upload_list=" + this.http_upload_list + '}';
        MethodTracer.end(35572);
        return sb;
    }

    /**
     * One HTTP target: the URL plus three limits on speed, data size and duration, which are kept
     * as plain ints with no range checks here.
     */
    public static class HttpList implements ProguardKeep {
        public String url;
        public int max_speed;
        public int max_data_size;
        public int max_duration;

        /**
         * Prints the URL in single quotes and the three limits as raw ints.
         */
        public String toString() {
            MethodTracer.begin(35686);
            String sb = "HttpList{url='" + this.url + '\'' + ", max_speed=" + this.max_speed + ", max_data_size=" + this.max_data_size + ", max_duration=" + this.max_duration + '}';
            MethodTracer.end(35686);
            return sb;
        }
    }
}
