package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 粉丝商品消息通知点击统计
 */
@IngKeeBaseView(linkModel = "fans_ack_inform_click", logType = LogType.Click, linkHelper = false)
public class TrackNotifyFansClick implements ProguardKeep {}
