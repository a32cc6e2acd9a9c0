/*
 * Holder tagged "gift_queue_block" with LogType.Action; live_id, live_uid and count are strings
 * starting empty, so count is stored as text, not as an integer.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_queue_block",
        linkModel$isDebugBuild = LogType.Action,
        isDebugBuild = false,
        linkHelper = false)
public class TrackGiftQueueBlock implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String count = "";
}
