package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 各类音源播放时上报
 */
@IngKeeBaseView(linkModel = "live_music_play", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveMusicPlay implements ProguardKeep {

    /**
     * 直播间类型（播放中连麦连麦中连麦2连麦3连麦4、观众、pk)
     */
    public String live_type = "";
    /**
     * 直播间id（或pk上报pkid）
     */
    public String live_id = "";
    /**
     * 歌名（没有传空字符串）
     */
    public String song_name = "";
    /**
     * 音源：搜索/1网络恢复重播/2，玩法音源的玩法名/3，本地音乐/4，首页播放条的播放/5，无层级退出播放/6，百宝库的轮播音乐/7
     */
    public String source = "";
    /**
     * 当前音乐总时长，单位：秒
     */
    public String duration_s = "";
}
