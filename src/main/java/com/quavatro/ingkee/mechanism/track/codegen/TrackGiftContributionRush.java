/*
 * Field-less record tagged "gift_contribution_rush" with LogType.Click, carrying no payload beyond
 * what the annotation values themselves declare.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "gift_contribution_rush",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackGiftContributionRush implements ProguardKeep {
}
