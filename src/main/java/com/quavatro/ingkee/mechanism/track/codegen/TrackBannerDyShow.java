/*
 * Holder tagged "dy_banner_show" with LogType.Action; it has the same uid and eve_id fields as the
 * dy_banner_click holder, both starting as empty strings.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "dy_banner_show",
        linkModel$isDebugBuild = LogType.Action,
        isDebugBuild = false,
        linkHelper = false)
public class TrackBannerDyShow implements ProguardKeep {
    public String uid = "";
    public String eve_id = "";
}
