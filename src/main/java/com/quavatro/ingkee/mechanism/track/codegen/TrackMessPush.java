package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * app处于后台时，收到消息推送时上报（会近似用户进入app的次数，用户点击本地或许会重新打开app进入）（注意：只要有一条push消息客户端就只上报一次）
 */
@IngKeeBaseView(linkModel = "mess_push", logType = LogType.Visit, isDebugBuild = false, linkHelper = false)
public class TrackMessPush implements ProguardKeep {}
