/*
 * Field-less record tagged "basic_install" with LogType.Basic and linkHelper true; the annotation
 * values are the whole of its content.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "basic_install",
        linkModel$isDebugBuild = LogType.Basic,
        isDebugBuild = false,
        linkHelper = true)
public class TrackBasicInstall implements ProguardKeep {
}
