package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 各类音源暂停播放时上报
 */
@IngKeeBaseView(linkModel = "live_music_stop", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveMusicStop implements ProguardKeep {

    /**
     * 直播间类型（暂停中连麦连麦中连麦2连麦3连麦4、观众、pk)
     */
    public String live_type = "";
    /**
     * 直播间id（或pkid）
     */
    public String live_id = "";
    /**
     * 歌名（没有传空字符串）
     */
    public String song_name = "";
}
