/*
 * Tracking event, declared by the TrackEvent annotation, that records the current user id and
 * smid. send fills a fresh instance from the UserManager and ShuzilmManager singletons and hands
 * it to Trackers.sendTrackData.
 */
package com.quavatro.ingkee.mechanism.shuzilm;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ShuzilmManager;
import com.galleza.windmoon.TrackEvent;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.inke.base.track.LogType;

@TrackEvent(name = "simulator_check_kill", category = LogType.Quality, sendNow = true)
public class SimulatorCheck implements ProguardKeep {

    public int uid = 0;

    public String smid = "";

    /**
     * Package-private, so code outside the package gets instances only through send.
     */
    SimulatorCheck(){}

    public static void send() {
        MethodTrace.enter(92023);
        SimulatorCheck sc = new SimulatorCheck();
        sc.uid = UserManager.getInstance().getUid();
        sc.smid = ShuzilmManager.getInstance().getSmid();
        Trackers.sendTrackData(sc);
        MethodTrace.exit(92023);
    }
}
