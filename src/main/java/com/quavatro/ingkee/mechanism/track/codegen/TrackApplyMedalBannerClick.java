/*
 * Field-less record tagged "apply_medal_banner_click" with LogType.Click, so the annotation values
 * alone describe it and the class adds no payload of its own.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "apply_medal_banner_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackApplyMedalBannerClick implements ProguardKeep {
}
