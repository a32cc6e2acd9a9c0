/*
 * Holder tagged "link_appraise_click" with LogType.Click; uid and type have no initializers, so
 * both start as null rather than as empty strings.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "link_appraise_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackLinkAppraiseClick implements ProguardKeep {
    public String uid;
    public String type;
}
