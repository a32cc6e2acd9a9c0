/*
 * Holder tagged "gift_contribution_list" with LogType.Click, whose single type field is a string
 * starting empty rather than an enum or a number.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_contribution_list",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackGiftContributionList implements ProguardKeep {
    public String type = "";
}
