/*
 * Describes the Action event live_view, sent when a user enters a live room; unlike the Click
 * events here, both isDebugBuild and linkHelper are true. Every field is a String that starts
 * empty, so numeric ids and timestamps go in as text, and any field left unset reports blank
 * rather than null. It shares live_id, live_uid, token, timestamp and card_token with the quit
 * event, which lets the two be matched.
 */
package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 进入直播间
 */
@IngKeeBaseView(linkModel = "live_view", logType = LogType.Action, isDebugBuild = true, linkHelper = true)
public class TrackLiveView implements ProguardKeep {

    /**
     * 直播间ID/根据自己的即时通信消息的cmd=1003里的creator（主播id）的inke_id填写
     */
    public String live_id = "";
    /**
     * 主播直播间节目ID号/自己找CDN服务商或者KSC，不明白的话，就直接看直播间ID好了（即passby里面的room_id），也就是这次直播的ID号；当断流在之后的5分钟里恢复时，再次进来保持这个相应的ID号不变。
     */
    public String show_id = "";
    /**
     * string/直播间用户UID/进了某个直播间的用户UID，遇到直播间的时候一般是用来给前端的展示直播间里面的热心观众和贡献榜的。
     */
    public String live_uid = "";
    /**
     * 进入方式/帮助分析用户如何进入直播间的，能够让产品更好的分析和改进用户进入直播间方式
     */
    public String enter = "";
    /**
     * 直播间类型/直播间类型， 用来规范不同类型的直播间入口，方便根据直播间类型进行统计（主播）
     */
    public String live_type = "";
    /**
     * 时间戳/通行证时间戳， 避免部分浏览器缓存，每次进入时间戳需要变化
     */
    public String timestamp = "";
    /**
     * 行为/用来记录用户当前在直播间的行为，如关注、房管等等。取值范围为关注、私信、接唱、举报等
     */
    public String action = "";
    /**
     * 用户Token
     */
    public String token = "";
    /**
     * 举报或删除消息距离
     */
    public String distance = "";
    /**
     * 直播间房间号
     */
    public String fliter = "";
    /**
     * 推荐token
     */
    public String rec_text = "";
    /**
     * 卡片token，用于关联introduce页面和view页面进房数据
     */
    public String card_token = "";
    /**
     * 点击位置
     */
    public String pos = "";
    /**
     * 直播间归属者的uid
     */
    public String owner_id = "";
    /**
     * No format is given for this field, unlike stime and etime below, which document a date-time
     * text form.
     */
    public String start = "";
    /**
     * Pairs with start above; it also starts empty until a caller sets it.
     */
    public String end = "";
    /**
     * 开始时间：2019-05-15 12:34:13
     */
    public String stime = "";
    /**
     * 结束时间：2019-05-15 12:34:13
     */
    public String etime = "";
    /**
     * 直播间标题
     */
    public String room_title = "";
    /**
     * 视频话题标签id
     */
    public String tagid = "";
    /**
     * 视频话题标签名
     */
    public String tag_name = "";
}
