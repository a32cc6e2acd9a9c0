/*
 * Holder tagged "flash_click" with LogType.Click, carrying one url string that starts empty rather
 * than null until a caller assigns it.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "flash_click",
        linkModel$isDebugBuild = LogType.Click,
        isDebugBuild = false,
        linkHelper = false)
public class TrackFlashClick implements ProguardKeep {
    public String url = "";
}
