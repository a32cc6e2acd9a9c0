/*
 * Identifies a room by id, host uid, position and token for the search_dislike_show Action event.
 * The fields match search_dislike without the dislike code, and all start empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "search_dislike_show", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackSearchDislikeShow implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String pos = "";
    public String token = "";
}
