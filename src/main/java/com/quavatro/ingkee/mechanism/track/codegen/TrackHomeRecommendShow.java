/*
 * Holder tagged "home_rec_show" with LogType.Action whose payload is a list of nested Info
 * holders, each of which also implements ProguardKeep.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@IngKeeBaseView(linkModel = "home_rec_show",
        linkModel$isDebugBuild = LogType.Action,
        isDebugBuild = false,
        linkHelper = false)
public class TrackHomeRecommendShow implements ProguardKeep {
    /**
     * Starts as null, not as an empty list, until a caller assigns a list.
     */
    public List<Info> infos;

    public static class Info implements ProguardKeep {
        public String pos = "";
        /**
         * Only live_id and live_uid start as null; the other Info fields start as empty strings.
         */
        public String live_id;
        public String live_uid;
        public String start = "";
        public String end = "";
        public String stime = "";
        public String etime = "";
        public String room_title = "";
        public String tagid = "";
        public String tag_name = "";
    }
}
