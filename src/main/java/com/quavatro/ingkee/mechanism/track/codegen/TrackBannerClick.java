/*
 * Holder tagged "banner_click" with LogType.Click, carrying one value, banner_id, which starts as
 * an empty string rather than null until a caller assigns it.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "banner_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackBannerClick implements ProguardKeep {
    public String banner_id = "";
}
