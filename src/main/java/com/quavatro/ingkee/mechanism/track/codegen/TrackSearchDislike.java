/*
 * Describes the search_dislike Action event by room, host, position, token and a dislike code, all
 * strings that default to empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "search_dislike", linkHelper = false, isDebugBuild = false, logType = LogType.Action)
public class TrackSearchDislike implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String pos = "";
    public String token = "";
    /**
     * Holds, as text, one of the codes listed in the block comment below it.
     */
    public String dislike = "";
    /**
     * 0:不感兴趣
     1:删除不感兴趣区域
     */

}
