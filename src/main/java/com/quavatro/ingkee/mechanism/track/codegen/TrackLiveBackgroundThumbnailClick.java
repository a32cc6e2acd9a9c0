/*
 * Holds the one field of the Click event live_background_thumbnail_click, the same field the
 * opt-click event uses.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播背景行为选项上报
 */
@IngKeeBaseView(linkModel = "live_background_thumbnail_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveBackgroundThumbnailClick implements ProguardKeep {

    /**
     * Starts empty, so an unset id reports blank, not null.
     */
    public String background_id = "";
}
