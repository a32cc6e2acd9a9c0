/*
 * Holder tagged "bubble_start_play" with LogType.Click, carrying live_id and show_id as public
 * strings that start empty, the same pair as the bubble_click holder.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "bubble_start_play",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackBubbleStartPlay implements ProguardKeep {
    public String live_id = "";
    public String show_id = "";
}
