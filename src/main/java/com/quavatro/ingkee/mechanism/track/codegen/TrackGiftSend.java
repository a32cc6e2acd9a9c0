/*
 * Tagged "gift_send" with LogType.Click and isDebugBuild true; gift_id, gift_version and enter are
 * public strings that start empty rather than null until assigned.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_send",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = true,
        linkHelper = false)
public class TrackGiftSend implements ProguardKeep {
    public String gift_id = "";
    public String gift_version = "";
    public String enter = "";
}
