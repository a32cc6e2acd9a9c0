/*
 * Holder tagged "card_broad_complete" with LogType.Action; unlike the string holders with
 * initializers, its fields have none, so the four ints start at 0 and the two strings at null.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "card_broad_complete",
        linkModel$isDebugBuild = LogType.Action,
        isDebugBuild = false,
        linkHelper = false)
public class TrackCardBroadAction implements ProguardKeep {
    public int is_complete;
    public int send_uid;
    public int view_uid;
    public int card_id;
    public String script_id;
    public String background_id;
}
