package com.quavatro.ingkee.network.quality.track;

import java.io.Serializable;

/**
 * The "moni_network" track record: one batch of request records (net_infos, as JSON) with the
 * times of its first and last record.
 */
public class TrackMoniNetwork implements Serializable {
    public String start_time = "";
    public String end_time = "";
    public String net_infos = "";
}
