/*
 * Follows the same reporting path as SimulatorCheck under a different event name, and also stores
 * a code supplied by the caller in the event.
 */
package com.quavatro.ingkee.mechanism.shuzilm;

import com.galleza.windmoon.MethodTrace;
import com.galleza.windmoon.ShuzilmManager;
import com.galleza.windmoon.TrackEvent;
import com.galleza.windmoon.UserManager;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.inke.base.track.LogType;

@TrackEvent(name = "simulator_check_illegal", category = LogType.Quality, sendNow = true)
public class SimulatorCheckIllegal implements ProguardKeep{
    public int uid = 0;

    public String smid = "";

    /**
     * Copied unchanged from the argument of send; it keeps 0 only on an instance built without
     * send.
     */
    public int code = 0;

    SimulatorCheckIllegal(){}

    /**
     * Each call builds a new instance, reads uid and smid at that moment and sends it; nothing is
     * kept between calls.
     */
    public static void send(int code) {
        MethodTrace.enter(91425);
        SimulatorCheckIllegal sc = new SimulatorCheckIllegal();
        sc.uid = UserManager.getInstance().getUid();
        sc.smid = ShuzilmManager.getInstance().getSmid();
        sc.code = code;
        Trackers.sendTrackData(sc);
        MethodTrace.exit(91425);
    }
}
