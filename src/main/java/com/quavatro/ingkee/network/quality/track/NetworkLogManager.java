/*
 * Buffers per-request network log entries in a process-wide singleton and sends them as one batch
 * through Trackers every 30 entries. Each addNetworkLogModel call appends under the instance lock.
 * The first entry of a batch stamps start_time. The thirtieth entry serializes the whole list into
 * the shared report object, stamps end_time, then either sends the report or logs an error if
 * Trackers has no config. The list is then cleared.
 */
package com.quavatro.ingkee.network.quality.track;

import android.util.Log;

import com.galleza.windmoon.JsonUtils;
import com.galleza.windmoon.MethodTracer;
import com.quavatro.ingkee.tracker.Trackers;

import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkLogManager {

    /**
     * Batch size: the 30th add in a batch triggers the send, so at most 29 entries wait between
     * sends.
     */
    private static final int mLimit = 30;

    private static final NetworkLogManager sInstance;

    static {
        MethodTracer.enter(53078);
        sInstance = new NetworkLogManager();
        MethodTracer.exit(53078);
    }

    public static NetworkLogManager getInstance() {
        return sInstance;
    }

    /**
     * Returned as is by getNetworkLogList, so callers see and share the live batch.
     */
    private CopyOnWriteArrayList<NetworkLogModel> networkLogList;
    /**
     * One report object is reused for every batch, and its time and payload fields are overwritten
     * each time.
     */
    private TrackMoniNetwork trackMoniNetwork;

    private NetworkLogManager() {
        MethodTracer.enter(53073);
        networkLogList = new CopyOnWriteArrayList<>();
        trackMoniNetwork = new TrackMoniNetwork();
        MethodTracer.exit(53073);
    }

    public CopyOnWriteArrayList<NetworkLogModel> getNetworkLogList() {
        return networkLogList;
    }

    public void addNetworkLogModel(NetworkLogModel networkLogModel) {
        synchronized (this) {
            MethodTracer.enter(53076);
            networkLogList.add(networkLogModel);
            // After a clear, the next add brings the size back to 1, so each new batch gets a
            // fresh start time.
            if (networkLogList.size() <= 1) {
                //第一条打点时间
                trackMoniNetwork.start_time = String.valueOf(System.currentTimeMillis());
            } else if (networkLogList.size() >= mLimit) {
                CopyOnWriteArrayList<NetworkLogModel> list = NetworkLogManager.getInstance().getNetworkLogList();
                if (list != null) {
                    trackMoniNetwork.net_infos = JsonUtils.toJson(list);
                    //最后一条打点时间
                    trackMoniNetwork.end_time = String.valueOf(System.currentTimeMillis());
                    if (Trackers.getInstance().getTrackerConfig() == null) {
                        Log.e("NetworkQuality", "Please init Trackers first!!!");
                    } else {
                        Trackers.getInstance().sendTrackData(trackMoniNetwork, "moni_network", "quality");
                    }
                }
                // The list is cleared even when Trackers has no config, so that batch is dropped
                // rather than kept for a later send.
                networkLogList.clear();
            }
            MethodTracer.exit(53076);
        }
    }

}
