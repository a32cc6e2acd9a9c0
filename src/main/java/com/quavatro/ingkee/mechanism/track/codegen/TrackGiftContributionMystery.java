/*
 * Holder tagged "gift_contribution_mystery" with LogType.Click; action and button are free-form
 * strings starting empty, so no set of allowed values is enforced here.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_contribution_mystery",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackGiftContributionMystery implements ProguardKeep {
    public String action = "";
    public String button = "";
}
