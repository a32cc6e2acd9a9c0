/*
 * A lazily created singleton that hands out the track agent, which is always the DefaultTrackAgent
 * built in the constructor because nothing here replaces it.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import com.galleza.windmoon.MethodTracer;

public class TrackAgentManager {
    private static TrackAgentManager sInstance;
    private TrackAgent trackAgent = null;

    public static TrackAgentManager getInstance() {
        MethodTracer.enter(77763);
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads from both constructing it.
        if (sInstance == null) {
            synchronized (TrackAgentManager.class) {
                if (sInstance == null) {
                    sInstance = new TrackAgentManager();
                }
            }
        }
        TrackAgentManager trackAgentManager = sInstance;
        MethodTracer.exit(77763);
        return trackAgentManager;
    }

    private TrackAgentManager() {
        MethodTracer.enter(77761);
        trackAgent = new DefaultTrackAgent();
        MethodTracer.exit(77761);
    }

    public TrackAgent getAgent() {
        synchronized (this) {
            return trackAgent;
        }
    }
}
