/*
 * Records the photo_click Click event with a single enter string, empty by default, naming the
 * entry point used.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

@IngKeeBaseView(linkModel = "photo_click", linkHelper = false, isDebugBuild = false, logType = LogType.Click)
public class TrackPhotoClick implements ProguardKeep {
    public String enter = "";//入口标识:sticker => 贴图入口, hd => 清晰版入口..
}
