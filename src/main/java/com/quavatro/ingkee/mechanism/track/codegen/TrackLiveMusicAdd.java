package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 有双音道新增，搜索框下方新增点击后打开本地音乐
 */
@IngKeeBaseView(linkModel = "live_music_add", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveMusicAdd implements ProguardKeep {

    /**
     * 直播间类型（连麦连麦中连麦2连麦3连麦4、观众、pk)string
     */
    public String live_type = "";
    /**
     * 直播间ID（连麦或pkid）
     */
    public String live_id = "";
    /**
     * 点击位置：设置页点击/1，音效页右上点击/2
     */
    public String pos = "";
}
