/*
 * Holder tagged "gift_contribution" with LogType.Click, carrying a single enter string that starts
 * empty until a caller assigns it.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_contribution",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackGiftContribution implements ProguardKeep {
    public String enter = "";
}
