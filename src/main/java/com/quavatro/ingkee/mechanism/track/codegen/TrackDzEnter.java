/*
 * Holder tagged "dz_enter" with LogType.Click and isDebugBuild true, carrying a single enter
 * string that starts empty.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "dz_enter",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = true,
        linkHelper = false)
public class TrackDzEnter implements ProguardKeep {
    public String enter = "";
}
