/*
 * Holds the search_result_show Action event's list of Info entries, each naming one user uid, with
 * linkHelper set to true.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@IngKeeBaseView(linkModel = "search_result_show", linkHelper = true, isDebugBuild = false, logType = LogType.Action)
public class TrackSearchResultShow implements ProguardKeep {
    /**
     * Null by default, so a list must be assigned before entries can be added.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String obj_uid = "";//用户uid
    }
}
