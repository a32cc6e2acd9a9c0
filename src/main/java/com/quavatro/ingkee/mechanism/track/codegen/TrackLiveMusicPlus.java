package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 有双音道更改，普通音乐点击左下角加号按钮时上报。
 */
@IngKeeBaseView(linkModel = "live_music_plus", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveMusicPlus implements ProguardKeep {

    /**
     * 直播间类型（连麦连麦中连麦2连麦3连麦4、观众、pk)string
     */
    public String live_type = "";
    /**
     * 直播间ID（连麦或pkid）
     */
    public String live_id = "";
    /**
     * 音乐source点击的可选项：搜索/1网络恢复重播/2，玩法音源的玩法名/3，本地音乐/4，首页播放条的播放/5，无层级退出播放/6，百宝库的轮播音乐/7
     */
    public String source = "";
    /**
     * 歌名（没有传空字符串）
     */
    public String song_name = "";
}
