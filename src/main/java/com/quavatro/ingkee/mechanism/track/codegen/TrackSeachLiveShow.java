/*
 * Holds the seach_live_show Action event's list of Info entries. Each entry gives a room id, a
 * host uid, a position and an algorithm token.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@IngKeeBaseView(linkModel = "seach_live_show", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackSeachLiveShow implements ProguardKeep {
    /**
     * Stays null until a caller assigns a list, so readers must handle null as well as an empty
     * list.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String live_id = "";//直播间id
        public String live_uid = "";//直播间主播uid
        public String pos = "";
        public String token = "";//算法挂在token
    }
}
