/*
 * Holder tagged "activity_entrance_click" with LogType.Click; its three public String fields, uid,
 * eve_id and enter_path, start as empty strings rather than null until a caller assigns them.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "activity_entrance_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackActivityBannerClick implements ProguardKeep {
    public String uid = "";
    public String eve_id = "";
    public String enter_path = "";
}
