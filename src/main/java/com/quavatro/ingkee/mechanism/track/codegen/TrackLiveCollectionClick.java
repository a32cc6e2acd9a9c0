package com.quavatro.ingkee.mechanism.track.codegen;

import com.galleza.windmoon.IngKeeBaseView;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间未开播时，所有状态的点赞收藏行为上报
 */
@IngKeeBaseView(linkModel = "live_collection_click", logType = LogType.Click, isDebugBuild = false, linkHelper = false)
public class TrackLiveCollectionClick implements ProguardKeep {

    /**
     * 进入方式（"pablic"大众场景/"follow"关注场景/"push"推送进入）
     */
    public String enter = "";
    /**
     * live_id为空字符串（未开播）
     */
    public String state = "";
    /**
     * int 直播id（数字字符串）
     */
    public String live_id = "";
}
