/*
 * Holder tagged "info_banner_click" with LogType.Click, with public uid and eve_id strings that
 * start empty and are set by direct field assignment.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "info_banner_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackBannerInfoClick implements ProguardKeep {
    public String uid = "";
    public String eve_id = "";
}
