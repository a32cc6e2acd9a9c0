/*
 * Tagged "gift_box" with LogType.Click and isDebugBuild true; obj_id, obj_uid and enter are public
 * strings that start empty rather than null until assigned.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_box",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = true,
        linkHelper = false)
public class TrackGiftBox implements ProguardKeep {
    public String obj_id = "";
    public String obj_uid = "";
    public String enter = "";
}
