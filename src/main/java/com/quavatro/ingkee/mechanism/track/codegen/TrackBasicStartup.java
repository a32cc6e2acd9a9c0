/*
 * Tagged "basic_startup" with LogType.Basic and linkHelper true; its five public fields, including
 * is_first, are strings starting empty, so even a flag-like value is carried as text rather than
 * as a boolean.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "basic_startup",
        linkModel$isDebugBuild = LogType.Basic,
        isDebugBuild = false,
        linkHelper = true)
public class TrackBasicStartup implements ProguardKeep {
    public String start_type = "";
    public String channel = "";
    public String is_first = "";
    public String source_info = "";
    public String group = "";
}
