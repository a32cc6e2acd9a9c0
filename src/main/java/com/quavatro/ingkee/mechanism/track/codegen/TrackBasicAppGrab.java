/*
 * Holder tagged "basic_app_grab" with LogType.Basic; status and list are both plain strings, so
 * any list content has to be turned into text by the caller.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "basic_app_grab",
        linkModel$isDebugBuild = LogType.Basic,
        isDebugBuild = false,
        linkHelper = false)
public class TrackBasicAppGrab implements ProguardKeep {
    public String status = "";
    public String list = "";
}
